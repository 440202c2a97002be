/*
 * Wraps a shop-comment response as a string code plus one ShopComtDataBean payload; serializing it
 * also serializes data, which must itself be serializable or writeObject throws
 * NotSerializableException.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * @title 购物评论
 * 
 */
public class ShopComtBean implements Serializable {

	private static final long serialVersionUID = 3241l;

	private String code;

	private ShopComtDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ShopComtDataBean getData() {
		return data;
	}

	public void setData(ShopComtDataBean data) {
		this.data = data;
	}

}
