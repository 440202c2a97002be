/*
 * Wraps an ad-list reply as a code string and a list of ads, each giving an id and an image path.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表 bean
 */
public class ShopAdBean implements Serializable {

	private static final long serialVersionUID = 62345L;

	private String code;
	private List<ShopAdDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ShopAdDataBean> getData() {
		return data;
	}

	public void setData(List<ShopAdDataBean> data) {
		this.data = data;
	}
}
