/*
 * Holds one page of the community list: the page number just returned, the total number of pages
 * and that page's rows.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小区列表分页 data
 * <p>
 * pageNumber and totalPage are numbers as text, read with Integer.parseInt.
 */
public class CommunityDataBean implements Serializable {

	private static final long serialVersionUID = 62313L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * Rows of this page only; setList replaces the list rather than adding to it, so earlier pages
	 * are not kept here.
	 */
	private List<CommunityDataListBean> list;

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

	public List<CommunityDataListBean> getList() {
		return list;
	}

	public void setList(List<CommunityDataListBean> list) {
		this.list = list;
	}
}
