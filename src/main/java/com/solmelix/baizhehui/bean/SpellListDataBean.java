/*
 * Holds one page of the group-buy list: the page number and page count arrive as text, and the
 * rows come as SpellListDataListBean items.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 淘宝拼列表分页 data
 */
public class SpellListDataBean implements Serializable {

	private static final long serialVersionUID = 62359L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * To decide whether more pages remain, parse both page fields first; for page "2" of "10"
	 * there is more to load, yet "2".compareTo("10") is positive.
	 */
	private List<SpellListDataListBean> list;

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

	public List<SpellListDataListBean> getList() {
		return list;
	}

	public void setList(List<SpellListDataListBean> list) {
		this.list = list;
	}
}
