/*
 * Holds a Jifen goods-list detail response: a code string and a JifenGoodDataBean payload,
 * serializable directly.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 积分换购商品列表详情bean
 */

public class JifenGoodBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private JifenGoodDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public JifenGoodDataBean getData() {
		return data;
	}

	public void setData(JifenGoodDataBean data) {
		this.data = data;
	}
}
