package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 拼单记录的评价
 * <p>
 * totalRow is the count of all evaluations; list holds those returned with the record.
 */
public class SpellRecordDataEvaluationBean implements Serializable {

	private static final long serialVersionUID = 62362L;

	//评价总数
	private String totalRow;
	private List<SpellRecordDataEvaluationListBean> list;

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	public List<SpellRecordDataEvaluationListBean> getList() {
		return list;
	}

	public void setList(List<SpellRecordDataEvaluationListBean> list) {
		this.list = list;
	}
}
