/*
 * Holds one attribute value of a group-buy product as a single string, with one getter and one
 * setter.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 淘宝拼商品属性
 */
public class SpellProDetailDataAttrBean implements Serializable {

	private static final long serialVersionUID = 62361L;

	//属性值
	private String attr_value;

	public String getAttr_value() {
		return attr_value;
	}

	public void setAttr_value(String attr_value) {
		this.attr_value = attr_value;
	}
}
