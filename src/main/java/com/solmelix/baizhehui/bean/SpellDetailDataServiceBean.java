/*
 * Holds the distribution point shown in a group-buy detail: its name, address and phone as plain
 * strings set and read through paired accessors, with no checks on the values.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 拼单详情中的分货网点
 */
public class SpellDetailDataServiceBean implements Serializable {

	private static final long serialVersionUID = 62355L;

	//网点名称
	private String service_name;
	//网点地址
	private String address;
	//网点电话
	private String phone;

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
