/*
 * Carries a forum-list reply as a code string and a list of forum entries, both set and read
 * through plain accessors.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商圈论坛列表 bean
 */
public class CircleForumBean implements Serializable {

	/**
	 * Keeping this value fixed lets copies serialized earlier still deserialize after fields are
	 * added.
	 */
	private static final long serialVersionUID = 62307L;

	private String code;
	private List<CircleForumDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<CircleForumDataBean> getData() {
		return data;
	}

	public void setData(List<CircleForumDataBean> data) {
		this.data = data;
	}
}
