/*
 * Holds one page of products: the page number returned, the total page count and that page's
 * products, with numbers kept as text.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表分页 data
 */
public class ProductDataBean implements Serializable {

	private static final long serialVersionUID = 62343L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	/**
	 * setList replaces the list outright; appending later pages is up to the caller.
	 */
	private List<ProductDataListBean> list;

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

	public List<ProductDataListBean> getList() {
		return list;
	}

	public void setList(List<ProductDataListBean> list) {
		this.list = list;
	}
}
