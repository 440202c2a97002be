/*
 * Holds the two ids returned when a group order is opened: the order's own id and the id of the
 * participation record created in it.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 开启拼单返回的订单
 */
public class OpenSpellResultDataBean implements Serializable {

	private static final long serialVersionUID = 62337L;

	//拼单ID
	private String order_id;
	//参与记录ID
	private String order_member_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_member_id() {
		return order_member_id;
	}

	public void setOrder_member_id(String order_member_id) {
		this.order_member_id = order_member_id;
	}
}
