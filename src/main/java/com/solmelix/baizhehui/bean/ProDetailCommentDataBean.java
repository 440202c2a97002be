/*
 * Holds one page of product comments with the page number, total page count, total comment count
 * and that page's comments, every number as text.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论分页 data
 * <p>
 * totalRow is the count of all comments; list holds the current page.
 */
public class ProDetailCommentDataBean implements Serializable {

	private static final long serialVersionUID = 62338L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	//评论总数
	private String totalRow;
	private List<ProDetailCommentDataListBean> list;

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

	/**
	 * Counts comments, not pages: at 10 per page, 25 comments would give "25" here and "3" in
	 * totalPage.
	 */
	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	public List<ProDetailCommentDataListBean> getList() {
		return list;
	}

	public void setList(List<ProDetailCommentDataListBean> list) {
		this.list = list;
	}
}
