/*
 * Holds one page of the user's comments: the page number, the total page count and that page's
 * comments, numbers kept as strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论分页 data
 */
public class MyComtDataBean implements Serializable {

	private static final long serialVersionUID = 62326L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * Replaced whole by setList, so this object never holds more than one page.
	 */
	private List<MyComtDataListBean> list;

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

	public List<MyComtDataListBean> getList() {
		return list;
	}

	public void setList(List<MyComtDataListBean> list) {
		this.list = list;
	}
}
