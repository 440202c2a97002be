/*
 * Holds a favorites response: a code string and a FavDataBean payload, serializable directly.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 我的收藏
 */
public class FavBean implements Serializable {

	private static final long serialVersionUID = 4341L;

	private String code;
	private FavDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public FavDataBean getData() {
		return data;
	}

	public void setData(FavDataBean data) {
		this.data = data;
	}
}
