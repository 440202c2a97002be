/*
 * Holds a price-comparison history response: a code string and a HistoryDataBean payload,
 * serializable directly.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 历史比价的bean
 */
public class HistoryBean implements Serializable {

	private static final long serialVersionUID = 90231L;

	private String code;
	private HistoryDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public HistoryDataBean getData() {
		return data;
	}

	public void setData(HistoryDataBean data) {
		this.data = data;
	}

}
