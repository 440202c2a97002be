/*
 * Pairs one product attribute's id with its display name, both strings; the id identifies the
 * attribute and the name is the text shown for it.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 淘宝拼商品属性
 */
public class SpellSelectGoodsAttrDataBean implements Serializable {

	private static final long serialVersionUID = 62365L;

	//属性ID
	private String attr_id;
	//属性名称
	private String attr_name;

	public String getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}
}
