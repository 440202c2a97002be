/*
 * Wraps a goods-detail response as a string code and one SpellDetailDataBean, which groups goods,
 * order, members and service data.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * @title 商品详情
 * 
 */
public class SpellDetailBean implements Serializable {

	private static final long serialVersionUID = 6781l;

	private String code;

	private SpellDetailDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public SpellDetailDataBean getData() {
		return data;
	}

	public void setData(SpellDetailDataBean data) {
		this.data = data;
	}
}
