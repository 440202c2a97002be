/*
 * Holds one order entry as fourteen string fields with plain accessors and no logic. It carries
 * order_state_id and order_state_name as separate fields, and calling one setter does not update
 * the other. Default serialization applies, so the field names form the stored layout.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MyDeliverGoodsDataListBean implements Serializable {
	private static final long serialVersionUID = 90871L;
	
	private String goods_name;// 商品名称
	private String order_state_name;// 订单状态
	/**
	 * price, discount_price and fare_fee are all text, so any total must parse each one first. For
	 * example, price "12.50" plus fare_fee "3" gives 15.50 only after conversion, while string
	 * concatenation gives "12.503".
	 */
	private String discount_price;
	private String goods_id;// 商品id
	private String fare_fee;
	private String allow_other_create;
	/**
	 * target_count and ready_count are also text, and comparing them as strings orders them
	 * lexically, so "9" sorts after "10". Parse both to numbers before comparing them.
	 */
	private String target_count;// 供货数量
	private String order_state_id;// 状态ID
	private String price;// 售价
	private String small_image;
	private String ready_count;
	private String goods_type;// 商品类型
	private String detail;
	private String order_id;
	
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getOrder_state_name() {
		return order_state_name;
	}
	public void setOrder_state_name(String order_state_name) {
		this.order_state_name = order_state_name;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getFare_fee() {
		return fare_fee;
	}
	public void setFare_fee(String fare_fee) {
		this.fare_fee = fare_fee;
	}
	public String getAllow_other_create() {
		return allow_other_create;
	}
	public void setAllow_other_create(String allow_other_create) {
		this.allow_other_create = allow_other_create;
	}
	public String getTarget_count() {
		return target_count;
	}
	public void setTarget_count(String target_count) {
		this.target_count = target_count;
	}
	public String getOrder_state_id() {
		return order_state_id;
	}
	public void setOrder_state_id(String order_state_id) {
		this.order_state_id = order_state_id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSmall_image() {
		return small_image;
	}
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
	public String getReady_count() {
		return ready_count;
	}
	public void setReady_count(String ready_count) {
		this.ready_count = ready_count;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
}
