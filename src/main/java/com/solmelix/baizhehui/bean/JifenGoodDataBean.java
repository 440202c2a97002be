/*
 * Holds one page of goods: the page number returned, the total page count and that page's goods,
 * with both numbers stored as text.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商品分页 data
 */
public class JifenGoodDataBean implements Serializable {

	private static final long serialVersionUID = 62321L;

	//当前页码
	private String pageNumber;
	//总页数
	private String totalPage;
	private List<JifenGoodDataListBean> list;

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Compared with the page number it tells whether more pages exist; page "3" of "3" is the
	 * last.
	 */
	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<JifenGoodDataListBean> getList() {
		return list;
	}

	public void setList(List<JifenGoodDataListBean> list) {
		this.list = list;
	}
}
