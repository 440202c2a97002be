package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类列表 bean
 * <p>
 * The code String plus the list of categories, each holding its sub-categories.
 */
public class CategoryBean implements Serializable {

	private static final long serialVersionUID = 62303L;

	private String code;
	private List<CategoryDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<CategoryDataBean> getData() {
		return data;
	}

	public void setData(List<CategoryDataBean> data) {
		this.data = data;
	}
}
