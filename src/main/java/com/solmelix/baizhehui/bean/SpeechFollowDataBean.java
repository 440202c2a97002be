/*
 * Holds one page of follow-up posts: the current page number and the page count, both as text, and
 * the posts of that page as SpeechFollowDataListBean items.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 跟帖分页 data
 */
public class SpeechFollowDataBean implements Serializable {

	private static final long serialVersionUID = 62353L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * Null until setList runs, so code that loops over getList() needs a null check first.
	 */
	private List<SpeechFollowDataListBean> list;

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

	public List<SpeechFollowDataListBean> getList() {
		return list;
	}

	public void setList(List<SpeechFollowDataListBean> list) {
		this.list = list;
	}
}
