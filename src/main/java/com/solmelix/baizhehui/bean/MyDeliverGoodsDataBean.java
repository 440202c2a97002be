/*
 * Holds one page of delivery records: the page number just returned, the total page count and the
 * records on that page, numbers kept as text.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交货记录分页 data
 */
public class MyDeliverGoodsDataBean implements Serializable {

	private static final long serialVersionUID = 62327L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	private List<MyDeliverGoodsDataListBean> list;

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Text, not a number: if read with Integer.parseInt, an empty or non-numeric value throws
	 * NumberFormatException.
	 */
	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<MyDeliverGoodsDataListBean> getList() {
		return list;
	}

	public void setList(List<MyDeliverGoodsDataListBean> list) {
		this.list = list;
	}
}
