/*
 * Holds one history record as eleven string fields with plain accessors, with no validation, no
 * defaults and no behaviour beyond storing and returning references. It carries the same
 * jifen_goods_id and jifen_goods_name fields as JifenGoodDataListBean, so the two beans share
 * those keys by name.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class JifenHistoryDataBean implements Serializable {
	/**
	 * Deserialization compares this value only against the same class, so sharing a number with
	 * other beans does no harm. Changing it stops older serialized copies from being read.
	 */
	private static final long serialVersionUID = 3241L;

	private String password;
	private String create_time;
	private String state_time;
	private String jifen_goods_id;
	private String user_id;
	private String serino;
	private String state;
	private String stock_id;
	/**
	 * This amount is stored as text, so convert it before adding amounts: "10" + "5" as strings
	 * gives "105", not 15.
	 */
	private String jifen_amount;
	private String sale_time;
	private String jifen_goods_name;
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getState_time() {
		return state_time;
	}
	public void setState_time(String state_time) {
		this.state_time = state_time;
	}
	public String getJifen_goods_id() {
		return jifen_goods_id;
	}
	public void setJifen_goods_id(String jifen_goods_id) {
		this.jifen_goods_id = jifen_goods_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSerino() {
		return serino;
	}
	public void setSerino(String serino) {
		this.serino = serino;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStock_id() {
		return stock_id;
	}
	public void setStock_id(String stock_id) {
		this.stock_id = stock_id;
	}
	public String getJifen_amount() {
		return jifen_amount;
	}
	public void setJifen_amount(String jifen_amount) {
		this.jifen_amount = jifen_amount;
	}
	public String getSale_time() {
		return sale_time;
	}
	public void setSale_time(String sale_time) {
		this.sale_time = sale_time;
	}
	public String getJifen_goods_name() {
		return jifen_goods_name;
	}
	public void setJifen_goods_name(String jifen_goods_name) {
		this.jifen_goods_name = jifen_goods_name;
	}
	
}
