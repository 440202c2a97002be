package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 通用返回 bean: {"code":"0","data":"..."}
 * <p>
 * data is kept as the raw string, whatever it holds (a message, "true", an id...).
 */
public class CommenBean implements Serializable {

	private static final long serialVersionUID = 62311L;

	//返回码，"0" 为成功
	private String code;
	//返回内容
	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
