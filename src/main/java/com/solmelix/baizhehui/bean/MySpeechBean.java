/*
 * Pairs a string code with one MySpeechDataBean payload. The data field is null until set, and a
 * filled instance serializes only while MySpeechDataBean is Serializable.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MySpeechBean implements Serializable {
	private static final long serialVersionUID = 431L;
	
	private String code;// 状态
	private MySpeechDataBean data;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public MySpeechDataBean getData() {
		return data;
	}
	public void setData(MySpeechDataBean data) {
		this.data = data;
	}
	
	
}
