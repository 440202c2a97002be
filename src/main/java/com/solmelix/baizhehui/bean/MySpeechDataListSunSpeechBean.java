package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的说说的跟帖
 * <p>
 * totalRow is the count of all follow-ups; list holds those returned with the speech.
 */
public class MySpeechDataListSunSpeechBean implements Serializable {

	private static final long serialVersionUID = 62330L;

	//跟帖总数
	private String totalRow;
	private List<MySpeechDataListSunSpeechListBean> list;

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	public List<MySpeechDataListSunSpeechListBean> getList() {
		return list;
	}

	public void setList(List<MySpeechDataListSunSpeechListBean> list) {
		this.list = list;
	}
}
