/*
 * Carries a recommended-goods reply as a text code plus a list of ShopRecDataBean items; neither
 * is set or checked here, so both stay null until their setters run.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐商品 bean
 */
public class ShopRecBean implements Serializable {

	private static final long serialVersionUID = 62352L;

	private String code;
	private List<ShopRecDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ShopRecDataBean> getData() {
		return data;
	}

	public void setData(List<ShopRecDataBean> data) {
		this.data = data;
	}
}
