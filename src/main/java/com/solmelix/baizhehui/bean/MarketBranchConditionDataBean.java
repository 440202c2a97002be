/*
 * Describes one filter condition for branch stores by id, name and a type flag that decides how
 * the id and name are read.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 超市分店筛选条件
 * <p>
 * flag: "1" 离我最近, "2" 按距离, "3" 按区域.
 */
public class MarketBranchConditionDataBean implements Serializable {

	private static final long serialVersionUID = 62325L;

	//条件ID（按区域时为区域ID）
	private String id;
	//条件名称（按距离时为距离）
	private String name;
	//条件类型
	private String flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returned as text, so it is compared as a string such as "3".
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
