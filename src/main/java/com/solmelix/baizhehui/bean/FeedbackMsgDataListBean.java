/*
 * Holds one feedback message: its text and the time it was submitted, both as strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 意见反馈消息
 */
public class FeedbackMsgDataListBean implements Serializable {

	private static final long serialVersionUID = 62318L;

	//反馈内容
	private String content;
	//提交时间
	private String create_time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the time as the server's text, unparsed.
	 */
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
