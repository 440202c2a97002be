/*
 * Pairs a string status code with one MyComtDataBean payload. The data field stays null until set,
 * and serializing a filled instance needs MyComtDataBean to be Serializable too.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MyComtBean implements Serializable {
	private static final long serialVersionUID = 561L;
	
	private String code;// 状态
	private MyComtDataBean data;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public MyComtDataBean getData() {
		return data;
	}
	public void setData(MyComtDataBean data) {
		this.data = data;
	}

}
