/*
 * Wraps a points-history reply as a code string and a list of history entries, set and read
 * through plain accessors.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分历史 bean
 */
public class JifenHistoryBean implements Serializable {

	private static final long serialVersionUID = 62322L;

	private String code;
	/**
	 * Null until setData is called.
	 */
	private List<JifenHistoryDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<JifenHistoryDataBean> getData() {
		return data;
	}

	public void setData(List<JifenHistoryDataBean> data) {
		this.data = data;
	}
}
