/*
 * Holds one fee rule: identifiers, text and times as Strings, and the extra points, extra cash and
 * price bounds as float. Setters store values without checking, so nothing here keeps low_price at
 * or below high_price.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 淘宝拼规则 bean
 *
 */
public class SpellFeeRuleData implements Serializable{

	/**
	 * Fixed stream version for Java serialization.
	 */
	private static final long serialVersionUID = 23411L;
	//规则ID
	private String rule_id;
	//额外增加的积分
	private float jifen_amount;
	//额外增加的现金
	private float cash_amount;
	//创建时间
	private String create_time;
	//规则描述
	private String rule_content;
	//底价
	private float low_price;
	//高价
	private float high_price;
	private String state;


	public String getRule_id() {
		return rule_id;
	}
	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	/**
	 * float amounts carry binary rounding; 0.1f is stored as about 0.100000001, so money sums
	 * built from these values can drift by a fraction of a cent.
	 */
	public float getCash_amount() {
		return cash_amount;
	}
	public void setCash_amount(float cash_amount) {
		this.cash_amount = cash_amount;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getRule_content() {
		return rule_content;
	}
	public void setRule_content(String rule_content) {
		this.rule_content = rule_content;
	}
	public float getHigh_price() {
		return high_price;
	}
	public void setHigh_price(float high_price) {
		this.high_price = high_price;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Unset float fields read as 0.0f rather than null, so an unset low_price cannot be told apart
	 * from a real zero.
	 */
	public float getLow_price() {
		return low_price;
	}
	public void setLow_price(float low_price) {
		this.low_price = low_price;
	}
	public float getJifen_amount() {
		return jifen_amount;
	}
	public void setJifen_amount(float jifen_amount) {
		this.jifen_amount = jifen_amount;
	}

}
