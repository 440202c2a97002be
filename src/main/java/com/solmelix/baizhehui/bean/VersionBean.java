package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 版本更新 bean
 * <p>
 * On code "0" the new version is in dataBean; otherwise data holds the server's message.
 */
public class VersionBean implements Serializable {

	private static final long serialVersionUID = 62370L;

	private String code;
	//无更新时的提示
	private String data;
	//新版本信息
	private VersionDataBean dataBean;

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

	public VersionDataBean getDataBean() {
		return dataBean;
	}

	public void setDataBean(VersionDataBean dataBean) {
		this.dataBean = dataBean;
	}
}
