/*
 * Holds a product-attribute reply: a text code and the attribute entries, which are stored under
 * datas, so their accessors are getDatas and setDatas and not getData.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 淘宝拼商品属性列表 bean
 * <p>
 * SpellSelectGoodsAttrParse puts the data array into datas.
 */
public class SpellSelectGoodsAttrBean implements Serializable {

	private static final long serialVersionUID = 62364L;

	private String code;
	private List<SpellSelectGoodsAttrDataBean> datas;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<SpellSelectGoodsAttrDataBean> getDatas() {
		return datas;
	}

	public void setDatas(List<SpellSelectGoodsAttrDataBean> datas) {
		this.datas = datas;
	}
}
