/*
 * Wraps the supermarket home-list reply as a code string and a list of supermarket entries, set
 * and read through plain accessors.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 超市首页列表 bean
 */
public class ShopMarketBean implements Serializable {

	private static final long serialVersionUID = 62350L;

	private String code;
	private List<ShopMarketDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ShopMarketDataBean> getData() {
		return data;
	}

	public void setData(List<ShopMarketDataBean> data) {
		this.data = data;
	}
}
