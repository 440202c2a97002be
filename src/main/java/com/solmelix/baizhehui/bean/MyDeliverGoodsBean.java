/*
 * Pairs a string status code with one MyDeliverGoodsDataBean payload. Both start null, and
 * serializing a filled instance needs the payload type to be Serializable too.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MyDeliverGoodsBean implements Serializable {
	private static final long serialVersionUID = 2311L;
	
	private String code;// 状态
	private MyDeliverGoodsDataBean data;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public MyDeliverGoodsDataBean getData() {
		return data;
	}
	public void setData(MyDeliverGoodsDataBean data) {
		this.data = data;
	}
	
	
}
