/*
 * Holds one page of group-order records: page number, total page count and that page's records,
 * whose bean carries no fields of its own.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的拼单记录分页 data
 */
public class MySpellListDataBean implements Serializable {

	private static final long serialVersionUID = 62331L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * The items carry no fields, so only the list's size says anything about the page.
	 */
	private List<MySpellListDataListBean> list;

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

	public List<MySpellListDataListBean> getList() {
		return list;
	}

	public void setList(List<MySpellListDataListBean> list) {
		this.list = list;
	}
}
