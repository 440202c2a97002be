/*
 * Wraps the guess-you-like reply as a code string and a list of items, and extends BaseBean rather
 * than implementing Serializable itself.
 */
package com.solmelix.baizhehui.bean;

import java.util.List;

/**
 * 猜你喜欢 bean
 */
public class ProDetailLikeBean extends BaseBean {

	private static final long serialVersionUID = 62339L;

	private String code;
	private List<ProDetailLikeDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ProDetailLikeDataBean> getData() {
		return data;
	}

	public void setData(List<ProDetailLikeDataBean> data) {
		this.data = data;
	}
}
