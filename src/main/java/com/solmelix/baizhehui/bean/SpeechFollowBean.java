/*
 * Wraps a follow-up-post response as a string code and one SpeechFollowDataBean; serializing it
 * also writes data, so that type must be serializable too.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * @title 跟帖bean
 * 
 */
public class SpeechFollowBean implements Serializable {

	private static final long serialVersionUID = 23421l;

	private String code;

	private SpeechFollowDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public SpeechFollowDataBean getData() {
		return data;
	}

	public void setData(SpeechFollowDataBean data) {
		this.data = data;
	}

}
