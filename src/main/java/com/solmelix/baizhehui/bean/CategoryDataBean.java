/*
 * Holds one product-filter category: its id, its name and its sub-categories as
 * CategoryDataSubBean entries. It has plain getters and setters with no checks or defaults, so any
 * field may be null when it has not been set.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类
 * <p>
 * One category of the product filter with its sub-categories (smallCatg).
 */
public class CategoryDataBean implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 62304L;

	//分类ID
	private String catgId;
	//分类名称
	private String catgName;
	//子分类
	private List<CategoryDataSubBean> smallCatg;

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

	/**
	 * Returns the stored list itself, which may be null.
	 */
	public List<CategoryDataSubBean> getSmallCatg() {
		return smallCatg;
	}

	public void setSmallCatg(List<CategoryDataSubBean> smallCatg) {
		this.smallCatg = smallCatg;
	}
}
