/*
 * Holds one page of nearby merchants: the page number returned, the total page count and the
 * merchants on that page, numbers kept as strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 附近商家分页 data
 */
public class NearStoreDataBean implements Serializable {

	private static final long serialVersionUID = 62335L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * The getter hands back this list itself, so a caller's edits change it.
	 */
	private List<NearStoreDataListBean> list;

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

	public List<NearStoreDataListBean> getList() {
		return list;
	}

	public void setList(List<NearStoreDataListBean> list) {
		this.list = list;
	}
}
