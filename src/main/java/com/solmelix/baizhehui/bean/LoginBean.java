package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 登录返回 bean
 * <p>
 * On code "0" the user is in bean; otherwise data holds the server's message.
 */
public class LoginBean implements Serializable {

	private static final long serialVersionUID = 62323L;

	private String code;
	//失败时的提示
	private String data;
	//登录成功时的用户信息
	private LoginDataBean bean;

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

	public LoginDataBean getBean() {
		return bean;
	}

	public void setBean(LoginDataBean bean) {
		this.bean = bean;
	}
}
