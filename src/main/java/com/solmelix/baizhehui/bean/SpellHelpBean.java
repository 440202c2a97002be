/*
 * Wraps a help reply as a text code and a list of SpellHelpDataBean pages; nothing here fills or
 * checks them, so both may be null.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 淘宝拼帮助 bean
 */
public class SpellHelpBean implements Serializable {

	private static final long serialVersionUID = 62357L;

	private String code;
	private List<SpellHelpDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<SpellHelpDataBean> getData() {
		return data;
	}

	public void setData(List<SpellHelpDataBean> data) {
		this.data = data;
	}
}
