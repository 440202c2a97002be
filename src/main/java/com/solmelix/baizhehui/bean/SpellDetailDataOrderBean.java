/*
 * Holds the order part of a group-buy detail reply with every value kept as a String, so counts,
 * money and ids must be parsed before any arithmetic or numeric comparison; the getters and
 * setters only copy fields in and out and validate nothing.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 拼单详情中的订单
 */
public class SpellDetailDataOrderBean implements Serializable {

	/**
	 * A fixed stream version lets a serialized instance still be read back after fields are added,
	 * as long as this number is left unchanged.
	 */
	private static final long serialVersionUID = 62354L;

	//拼单ID
	private String order_id;
	//拼单状态ID
	private String order_state_id;
	//拼单状态
	private String order_state_name;
	//有效期
	private String exp_time;
	//目标数量
	private String target_count;
	//已拼数量
	private String pay_count;
	//单价
	private String price;
	//运费
	private String fare_fee;
	//付款方式
	private String pay_type;
	//取货方式
	private String fetch_type;
	//取货地址
	private String goods_address;
	//发起人电话
	private String phone;
	//备注
	private String detail;
	//发起人
	private String owner_name;
	//发起人小区
	private String community_name;
	//分货网点ID，空或"0"为不分货
	private String pin_service_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_state_id() {
		return order_state_id;
	}

	public void setOrder_state_id(String order_state_id) {
		this.order_state_id = order_state_id;
	}

	public String getOrder_state_name() {
		return order_state_name;
	}

	public void setOrder_state_name(String order_state_name) {
		this.order_state_name = order_state_name;
	}

	public String getExp_time() {
		return exp_time;
	}

	public void setExp_time(String exp_time) {
		this.exp_time = exp_time;
	}

	/**
	 * The count is text, so compare it as a number: as strings "7".compareTo("10") is positive
	 * although 7 is less than 10, which would show a 7-of-10 order as full.
	 */
	public String getTarget_count() {
		return target_count;
	}

	public void setTarget_count(String target_count) {
		this.target_count = target_count;
	}

	public String getPay_count() {
		return pay_count;
	}

	public void setPay_count(String pay_count) {
		this.pay_count = pay_count;
	}

	/**
	 * The price is text; new BigDecimal(price) keeps its decimal digits exactly, while double
	 * arithmetic may not, for example 0.1 + 0.2 gives 0.30000000000000004.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFare_fee() {
		return fare_fee;
	}

	public void setFare_fee(String fare_fee) {
		this.fare_fee = fare_fee;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getFetch_type() {
		return fetch_type;
	}

	public void setFetch_type(String fetch_type) {
		this.fetch_type = fetch_type;
	}

	public String getGoods_address() {
		return goods_address;
	}

	public void setGoods_address(String goods_address) {
		this.goods_address = goods_address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	/**
	 * The no-distribution test needs both cases, for example pin.isEmpty() || "0".equals(pin);
	 * checking only equals("0") lets an empty value through as if a point were chosen.
	 */
	public String getPin_service_id() {
		return pin_service_id;
	}

	public void setPin_service_id(String pin_service_id) {
		this.pin_service_id = pin_service_id;
	}
}
