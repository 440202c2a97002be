package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商圈列表 bean
 * <p>
 * CircleSelectParse replaces data with the list parsed from the raw array.
 */
public class CircleBean implements Serializable {

	private static final long serialVersionUID = 62306L;

	private String code;
	private List<CircleDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<CircleDataBean> getData() {
		return data;
	}

	public void setData(List<CircleDataBean> data) {
		this.data = data;
	}
}
