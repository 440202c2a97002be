/*
 * Holds one entry of the group-order list as String properties, read and written through plain
 * getters and setters. Prices, counts and the fee stay as text exactly as set. Display code can
 * show them directly, but arithmetic must parse them first, and an unset field reads as null.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 淘宝拼列表中一条拼data
 */
public class SpellListDataListBean implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it breaks reading instances written
	 * under the old value.
	 */
	private static final long serialVersionUID = 87341L;
	//拼工单热门标记
	private String hot_name;
	/**
	 * Original price, paired with discount_price below; both are text, so a saving of 20.00 from
	 * price "99.00" and discount_price "79.00" needs new BigDecimal on each before subtracting.
	 */
	private String price;
	//优惠价
	private String discount_price;
	/**
	 * The two image fields are stored separately; setting one does not fill the other.
	 */
	private String large_image;
	private String small_image;
	//已下单人数
	private String order_member_count;
	//服务介绍
	private String detail;
	//是否允许其他人下单
	private String allow_other_create;
	private String goods_id;
	/**
	 * target_count and order_count are text; nothing checks that either holds a number.
	 */
	private String target_count;
	//名称
	private String goods_name;
	private String order_count;
	// 服务费
	private String fare_fee;
	public String getOrder_member_count() {
		return order_member_count;
	}
	public void setOrder_member_count(String order_member_count) {
		this.order_member_count = order_member_count;
	}
	public String getHot_name() {
		return hot_name;
	}
	public void setHot_name(String hot_name) {
		this.hot_name = hot_name;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getOrder_count() {
		return order_count;
	}
	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getLarge_image() {
		return large_image;
	}
	public void setLarge_image(String large_image) {
		this.large_image = large_image;
	}
	public String getSmall_image() {
		return small_image;
	}
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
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
	public String getFare_fee() {
		return fare_fee;
	}
	public void setFare_fee(String fare_fee) {
		this.fare_fee = fare_fee;
	}

}
