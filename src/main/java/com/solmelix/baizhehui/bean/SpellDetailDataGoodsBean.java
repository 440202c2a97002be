/*
 * Holds one goods entry from a group-order detail as plain String properties, each with a getter
 * that returns its field and a setter that overwrites it. No setter validates or converts, so
 * prices, counts, dates and flags stay as text and any field not set reads as null. Callers that
 * compare or add these values must parse them first. The class stores values and can be
 * serialized; it has no other behaviour.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 拼单信息中得商品信息 bean
 */
public class SpellDetailDataGoodsBean implements Serializable{

	/**
	 * Fixed stream version for Java serialization; changing it makes instances written under the
	 * old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 34671L;
	//商品ID
	private String goods_id;
	//商品名称
	private String goods_name;
	//商品大图
	private String large_image;
	//商品小图
	private String small_image;
	//商品原价
	private String price;
	//拼团优惠价格
	private String discount_price;
	//优惠有效日期
	private String eff_date;
	//优惠失效时间
	private String exp_date;
	//商品创建时间
	private String create_time;
	/**
	 * state is raw text that this class neither checks nor interprets.
	 */
	private String state;
	/**
	 * target_count, order_count and order_member_count are text, so they must be parsed before
	 * numeric use: target_count "10" and order_member_count "3" give a difference of 7 only after
	 * Integer.parseInt on both, and a null or non-numeric value makes that parse throw.
	 */
	private String target_count;
	private String order_count;
	private String order_member_count;
	//属性ID
	private String attr_id;
	//属性名称
	private String attr_name;
	//属性值
	private String attr_value;
	/**
	 * Stored independently of state; setting state does not touch this timestamp, so callers that
	 * change both must set both.
	 */
	private String state_time;
	//拼主ID
	private String publisher_id;
	/**
	 * Opaque text identifier; nothing here looks it up.
	 */
	private String catg_id;
	//拼团描述
	private String detail;
	/**
	 * top and allow_other_create are Strings rather than booleans, so their meaning depends on
	 * whatever text the caller stores, and null means unset.
	 */
	private String top;
	private String region_id;
	private String priority;
	/**
	 * url is stored as given; nothing checks that it is a well-formed URL.
	 */
	private String url;
	private String goods_class;
	private String allow_other_create;
	/**
	 * verify_id and verify_time are separate fields; setting one leaves the other unchanged.
	 */
	private String verify_id;
	private String verify_time;


	/**
	 * The accessors below are in no particular order; each setter accepts null and replaces the
	 * previous value.
	 */
	public String getPublisher_id() {
		return publisher_id;
	}
	public void setPublisher_id(String publisher_id) {
		this.publisher_id = publisher_id;
	}
	public String getEff_date() {
		return eff_date;
	}
	public void setEff_date(String eff_date) {
		this.eff_date = eff_date;
	}
	public String getSmall_image() {
		return small_image;
	}
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getVerify_id() {
		return verify_id;
	}
	public void setVerify_id(String verify_id) {
		this.verify_id = verify_id;
	}
	public String getVerify_time() {
		return verify_time;
	}
	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}
	public String getAttr_value() {
		return attr_value;
	}
	public void setAttr_value(String attr_value) {
		this.attr_value = attr_value;
	}
	public String getState_time() {
		return state_time;
	}
	public void setState_time(String state_time) {
		this.state_time = state_time;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLarge_image() {
		return large_image;
	}
	public void setLarge_image(String large_image) {
		this.large_image = large_image;
	}
	public String getExp_date() {
		return exp_date;
	}
	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_class() {
		return goods_class;
	}
	public void setGoods_class(String goods_class) {
		this.goods_class = goods_class;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getOrder_count() {
		return order_count;
	}
	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getAttr_name() {
		return attr_name;
	}
	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}



	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}


	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String getAllow_other_create() {
		return allow_other_create;
	}

	public void setAllow_other_create(String allow_other_create) {
		this.allow_other_create = allow_other_create;
	}

	public String getAttr_id() {
		return attr_id;

	}

	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}

	public String getOrder_member_count() {
		return order_member_count;
	}

	public void setOrder_member_count(String order_member_count) {
		this.order_member_count = order_member_count;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTarget_count() {
		return target_count;
	}

	public void setTarget_count(String target_count) {
		this.target_count = target_count;
	}

	public String getCatg_id() {
		return catg_id;
	}

	public void setCatg_id(String catg_id) {
		this.catg_id = catg_id;
	}

}
