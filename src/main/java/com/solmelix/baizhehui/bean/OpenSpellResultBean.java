package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 开启拼单返回 bean
 * <p>
 * On code "0" the new order is in dataBean; otherwise data holds the server's message.
 */
public class OpenSpellResultBean implements Serializable {

	private static final long serialVersionUID = 62336L;

	private String code;
	//失败时的提示
	private String data;
	//成功时的订单
	private OpenSpellResultDataBean dataBean;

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

	public OpenSpellResultDataBean getDataBean() {
		return dataBean;
	}

	public void setDataBean(OpenSpellResultDataBean dataBean) {
		this.dataBean = dataBean;
	}
}
