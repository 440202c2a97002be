/*
 * Holds one page of store posts: the page number, the total page count and that page's posts,
 * numbers kept as text.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 好店圈说分页 data
 */
public class ShopComtDataBean implements Serializable {

	private static final long serialVersionUID = 62348L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * Replaced whole by setList, so one object holds just one page.
	 */
	private List<ShopComtDataListBean> list;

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

	public List<ShopComtDataListBean> getList() {
		return list;
	}

	public void setList(List<ShopComtDataListBean> list) {
		this.list = list;
	}
}
