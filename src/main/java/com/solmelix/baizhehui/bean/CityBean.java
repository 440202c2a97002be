/*
 * Wraps a city-list reply: a code string and the list of cities, each holding its own district
 * list, so the whole two-level tree arrives in one object.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表 bean
 * <p>
 * Each city carries its districts in sunRegion.
 */
public class CityBean implements Serializable {

	private static final long serialVersionUID = 62308L;

	private String code;
	private List<CityDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<CityDataBean> getData() {
		return data;
	}

	public void setData(List<CityDataBean> data) {
		// Null until set.
		this.data = data;
	}
}
