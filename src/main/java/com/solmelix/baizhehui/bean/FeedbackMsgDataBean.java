/*
 * Holds one page of feedback messages with the page number, the total page count and the messages
 * on that page, numbers kept as strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈分页 data
 */
public class FeedbackMsgDataBean implements Serializable {

	private static final long serialVersionUID = 62317L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * The getter returns this same list, not a copy, so a caller's edits change it.
	 */
	private List<FeedbackMsgDataListBean> list;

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

	public List<FeedbackMsgDataListBean> getList() {
		return list;
	}

	public void setList(List<FeedbackMsgDataListBean> list) {
		this.list = list;
	}
}
