/*
 * Wraps the nearby-home reply as a code string and a list of merchant categories, set and read
 * through plain accessors.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 附近首页 bean
 */
public class NearByBean implements Serializable {

	private static final long serialVersionUID = 62333L;

	private String code;
	private List<NearByDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<NearByDataBean> getData() {
		return data;
	}

	public void setData(List<NearByDataBean> data) {
		this.data = data;
	}
}
