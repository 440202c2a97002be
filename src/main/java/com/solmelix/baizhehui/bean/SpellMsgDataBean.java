/*
 * Holds one page of group-buy messages: the page number and page count as text, and that page's
 * messages as SpellMsgDataListBean items.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 淘宝拼消息分页 data
 */
public class SpellMsgDataBean implements Serializable {

	private static final long serialVersionUID = 62360L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * Null until setList runs; a page with no messages may also come as an empty list.
	 */
	private List<SpellMsgDataListBean> list;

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

	public List<SpellMsgDataListBean> getList() {
		return list;
	}

	public void setList(List<SpellMsgDataListBean> list) {
		this.list = list;
	}
}
