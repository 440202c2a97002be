/*
 * Holds one page of the history list: the page number, the total page count and the rows of that
 * page, numbers kept as text.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 历史记录分页 data
 */
public class HistoryDataBean implements Serializable {

	private static final long serialVersionUID = 62320L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * setList swaps in a new list; rows of earlier pages are not kept.
	 */
	private List<HistoryDataListBean> list;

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

	public List<HistoryDataListBean> getList() {
		return list;
	}

	public void setList(List<HistoryDataListBean> list) {
		this.list = list;
	}
}
