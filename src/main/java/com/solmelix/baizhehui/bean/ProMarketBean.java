/*
 * Wraps the supermarket list used to filter products, as a code string and a list of supermarkets,
 * each with an id and a name.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品筛选的超市列表 bean
 */
public class ProMarketBean implements Serializable {

	private static final long serialVersionUID = 62341L;

	private String code;
	private List<ProMarketDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ProMarketDataBean> getData() {
		return data;
	}

	public void setData(List<ProMarketDataBean> data) {
		this.data = data;
	}
}
