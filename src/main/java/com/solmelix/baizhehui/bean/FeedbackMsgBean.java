package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 反馈回来的信息
 */
public class FeedbackMsgBean implements Serializable {

	/**
	 * Feedback response: a status code string and a FeedbackMsgDataBean payload.
	 */
	private static final long serialVersionUID = 341L;

	private String code;
	private FeedbackMsgDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public FeedbackMsgDataBean getData() {
		return data;
	}

	public void setData(FeedbackMsgDataBean data) {
		this.data = data;
	}

}
