/*
 * Holds one page of community group-buy orders: the page number and page count as text, and the
 * orders as SpellVillageDataListBean items.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小区拼单分页 data
 */
public class SpellVillageDataBean implements Serializable {

	private static final long serialVersionUID = 62368L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * Null until setList runs; callers should check it before looping over it.
	 */
	private List<SpellVillageDataListBean> list;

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

	public List<SpellVillageDataListBean> getList() {
		return list;
	}

	public void setList(List<SpellVillageDataListBean> list) {
		this.list = list;
	}
}
