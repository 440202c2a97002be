/*
 * Holds one page of the favourites list: the current page number, the total page count and the
 * rows of that page, with numbers kept as text.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏分页 data
 */
public class FavDataBean implements Serializable {

	private static final long serialVersionUID = 62316L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * Replaced whole by setList; earlier pages are not kept here.
	 */
	private List<FavDataListBean> list;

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

	public List<FavDataListBean> getList() {
		return list;
	}

	public void setList(List<FavDataListBean> list) {
		this.list = list;
	}
}
