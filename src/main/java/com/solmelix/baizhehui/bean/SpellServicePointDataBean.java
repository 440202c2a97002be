/*
 * Holds one page of distribution points: the page number and page count as text, and that page's
 * points as SpellServicePointDataListBean items.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分货网点分页 data
 */
public class SpellServicePointDataBean implements Serializable {

	private static final long serialVersionUID = 62366L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * Null until setList runs; check for null before looping over it or counting it.
	 */
	private List<SpellServicePointDataListBean> list;

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<SpellServicePointDataListBean> getList() {
		return list;
	}

	public void setList(List<SpellServicePointDataListBean> list) {
		this.list = list;
	}
}
