/*
 * Wraps a community-list reply whose data is a single paging object rather than a list, so page
 * numbers and rows arrive together.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 小区列表 bean
 */
public class CommunityBean implements Serializable {

	private static final long serialVersionUID = 62312L;

	private String code;
	private CommunityDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CommunityDataBean getData() {
		return data;
	}

	public void setData(CommunityDataBean data) {
		this.data = data;
	}
}
