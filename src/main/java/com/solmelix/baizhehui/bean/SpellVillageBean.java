/*
 * Wraps a response as a code string plus a SpellVillageDataBean payload; it extends BaseBean, and
 * its setters store values unchecked, null included.
 */
package com.solmelix.baizhehui.bean;

/**
 * 拼单小区 bean类
 */
public class SpellVillageBean extends BaseBean{

	private static final long serialVersionUID = 901L;
	private String code;
	private SpellVillageDataBean data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public SpellVillageDataBean getData() {
		return data;
	}
	public void setData(SpellVillageDataBean data) {
		this.data = data;
	}

}
