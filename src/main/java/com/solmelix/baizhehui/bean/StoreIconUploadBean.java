/*
 * Holds an upload response, made of a String code and a StoreIconUploadDataBean payload, behind
 * plain accessors.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class StoreIconUploadBean implements Serializable{

	/**
	 * Fixed serial id, kept stable for serialized copies.
	 */
	private static final long serialVersionUID = 56781L;
	private String code;
	private StoreIconUploadDataBean data;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public StoreIconUploadDataBean getData() {
		return data;
	}
	public void setData(StoreIconUploadDataBean data) {
		this.data = data;
	}
	
	
}
