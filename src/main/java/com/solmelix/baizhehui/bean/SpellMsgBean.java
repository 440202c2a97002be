/*
 * Wraps a message response as a code string plus a SpellMsgDataBean payload; both start null, and
 * the setters store whatever they receive.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 拼单消息  bean
 */
public class SpellMsgBean implements Serializable {

	private static final long serialVersionUID = 211L;
	private String code;
	private SpellMsgDataBean data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public SpellMsgDataBean getData() {
		return data;
	}
	public void setData(SpellMsgDataBean data) {
		this.data = data;
	}

}
