/*
 * Wraps a reply listing the filter conditions for branch stores, as a code string and a list of
 * conditions that mix several kinds.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 超市分店筛选条件 bean
 */
public class MarketBranchConditionBean implements Serializable {

	private static final long serialVersionUID = 62324L;

	private String code;
	/**
	 * Null until set.
	 */
	private List<MarketBranchConditionDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<MarketBranchConditionDataBean> getData() {
		return data;
	}

	public void setData(List<MarketBranchConditionDataBean> data) {
		this.data = data;
	}
}
