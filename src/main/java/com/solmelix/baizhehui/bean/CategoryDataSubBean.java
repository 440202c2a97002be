/*
 * Holds one sub-category, an id plus a name, with plain getters and setters and no defaults.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 子分类
 */
public class CategoryDataSubBean implements Serializable {

	/**
	 * A fixed version id keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = 62305L;

	//子分类ID
	private String catgId;
	//子分类名称
	private String catgName;

	public String getCatgId() {
		return catgId;
	}

	public void setCatgId(String catgId) {
		this.catgId = catgId;
	}

	public String getCatgName() {
		return catgName;
	}

	public void setCatgName(String catgName) {
		this.catgName = catgName;
	}
}
