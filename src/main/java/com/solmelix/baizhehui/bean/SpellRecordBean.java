/*
 * Wraps an order-record response as a code string plus a SpellRecordDataBean payload; both start
 * null, and the setters store whatever they receive.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 淘宝拼订单记录Bean类
 *
 */
public class SpellRecordBean implements Serializable {
	private static final long serialVersionUID = 67451L;
	private String code;
	private SpellRecordDataBean data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public SpellRecordDataBean getData() {
		return data;
	}
	public void setData(SpellRecordDataBean data) {
		this.data = data;
	}

}
