/*
 * Wraps a supermarket-list reply as a code string and a list of supermarkets, set and read through
 * plain accessors.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 超市列表 bean
 */
public class ShopBean implements Serializable {

	private static final long serialVersionUID = 62347L;

	private String code;
	private List<ShopDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ShopDataBean> getData() {
		return data;
	}

	public void setData(List<ShopDataBean> data) {
		this.data = data;
	}
}
