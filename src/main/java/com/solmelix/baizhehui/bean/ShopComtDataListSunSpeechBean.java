package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 圈说的跟帖
 * <p>
 * totalRow is the count of all follow-ups; list holds those returned with the speech.
 */
public class ShopComtDataListSunSpeechBean implements Serializable {

	private static final long serialVersionUID = 62349L;

	//跟帖总数
	private String totalRow;
	private List<ShopComtDataListSunSpeechListBean> list;

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	public List<ShopComtDataListSunSpeechListBean> getList() {
		return list;
	}

	public void setList(List<ShopComtDataListSunSpeechListBean> list) {
		this.list = list;
	}
}
