/*
 * Wraps a list response as a code string plus a SpellListDataBean payload, both null until set;
 * the getter returns the same payload object that was stored.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 淘宝拼列表  bean
 *
 */
public class SpellListBean implements Serializable {

	private static final long serialVersionUID = 23411L;
	private String code;
	private SpellListDataBean data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public SpellListDataBean getData() {
		return data;
	}
	public void setData(SpellListDataBean data) {
		this.data = data;
	}

}
