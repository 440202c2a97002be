/*
 * Pairs a string code with one MyInfoData payload. The data field is null until set, and a filled
 * instance serializes only while MyInfoData stays Serializable.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MyInfo implements Serializable {
	private static final long serialVersionUID = 2341L;
	
	private String code;// 状态
	private MyInfoData data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public MyInfoData getData() {
		return data;
	}
	public void setData(MyInfoData data) {
		this.data = data;
	}
	
}
