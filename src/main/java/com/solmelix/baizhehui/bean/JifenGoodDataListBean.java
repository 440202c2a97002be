/*
 * Holds one goods record as thirteen string fields, each with a getter and setter, and nothing
 * else: no constructor logic, no validation and no derived values. Values stay null until set, and
 * each setter simply replaces the stored reference. The class is Serializable and keeps the
 * default form, so the field names and types, together with the serialVersionUID, decide what can
 * be read back from earlier serialized copies.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class JifenGoodDataListBean implements Serializable {
	/**
	 * Changing this number makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 8871L;
	
	private String eff_date;
	private String create_time;
	private String jifen_goods_id;
	private String goods_type;// 商品类型
	private String state_time;
	/**
	 * This is kept as text like every other field, so price and total must be parsed before any
	 * arithmetic or comparison, and a null or non-numeric value has to be handled at that point.
	 */
	private String price;// 价格
	private String total;// 数量
	private String large_logo;// 大图
	private String small_logo;// 小图
	private String state;// 状态
	private String jifen_goods_name;// 名称
	private String rule;
	private String exp_date;
	
	public String getEff_date() {
		return eff_date;
	}
	public void setEff_date(String eff_date) {
		this.eff_date = eff_date;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getJifen_goods_id() {
		return jifen_goods_id;
	}
	public void setJifen_goods_id(String jifen_goods_id) {
		this.jifen_goods_id = jifen_goods_id;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	public String getSmall_logo() {
		return small_logo;
	}
	public void setSmall_logo(String small_logo) {
		this.small_logo = small_logo;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getState_time() {
		return state_time;
	}
	public void setState_time(String state_time) {
		this.state_time = state_time;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLarge_logo() {
		return large_logo;
	}
	public void setLarge_logo(String large_logo) {
		this.large_logo = large_logo;
	}
	public String getExp_date() {
		return exp_date;
	}
	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getJifen_goods_name() {
		return jifen_goods_name;
	}
	public void setJifen_goods_name(String jifen_goods_name) {
		this.jifen_goods_name = jifen_goods_name;
	}
	
}
