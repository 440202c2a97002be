/*
 * Holds one saved search: the keyword typed and the time it was stored, both strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 搜索历史表的一行
 * <p>
 * Written and read by SearchHistoryDao.
 */
public class SearchBean implements Serializable {

	private static final long serialVersionUID = 62344L;

	//搜索关键字
	private String searchKey;
	//搜索时间
	private String addTime;

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * The time is kept as the text stored with the row, not parsed.
	 */
	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
