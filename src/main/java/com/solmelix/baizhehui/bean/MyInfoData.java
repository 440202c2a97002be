/*
 * Holds eleven string fields plus two nested objects, MyInfoDataService and MyInfoDataCommunity,
 * each with a plain getter and setter. The nested objects are held by reference: getMy_community
 * returns the stored instance, so changes made through it also show up in this bean. Default Java
 * serialization walks into both nested fields, so each of their classes must remain Serializable.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MyInfoData implements Serializable {
	private static final long serialVersionUID = 21341L;

	private String user_id;
	private String small_image;
	private String my_invite_code;
	private String my_alipay;
	private String username;
	/**
	 * my_jifen is text, so parse it before doing arithmetic: "120" + "30" concatenates to "12030"
	 * unless converted.
	 */
	private String my_jifen;
	private String my_alipay_name;
	private String large_image;
	private String phone_number;
	private String my_speech;
	private String my_evaluation;
	
	/**
	 * This stays null until setMy_service is called. Once it is set, writing this bean requires
	 * MyInfoDataService to implement Serializable, or writing throws NotSerializableException.
	 */
	private MyInfoDataService my_service;
	private MyInfoDataCommunity my_community;
	
	public String getMy_evaluation() {
		return my_evaluation;
	}
	public void setMy_evaluation(String my_evaluation) {
		this.my_evaluation = my_evaluation;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSmall_image() {
		return small_image;
	}
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
	public String getMy_invite_code() {
		return my_invite_code;
	}
	public void setMy_invite_code(String my_invite_code) {
		this.my_invite_code = my_invite_code;
	}
	public String getMy_alipay() {
		return my_alipay;
	}
	public void setMy_alipay(String my_alipay) {
		this.my_alipay = my_alipay;
	}
	public String getMy_alipay_name() {
		return my_alipay_name;
	}
	public void setMy_alipay_name(String my_alipay_name) {
		this.my_alipay_name = my_alipay_name;
	}
	public String getMy_jifen() {
		return my_jifen;
	}
	public void setMy_jifen(String my_jifen) {
		this.my_jifen = my_jifen;
	}
	public String getLarge_image() {
		return large_image;
	}
	public void setLarge_image(String large_image) {
		this.large_image = large_image;
	}
	public String getPhone_number() {
		return phone_number;
	}
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
	public String getMy_speech() {
		return my_speech;
	}
	public void setMy_speech(String my_speech) {
		this.my_speech = my_speech;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public MyInfoDataService getMy_service() {
		return my_service;
	}
	public void setMy_service(MyInfoDataService my_service) {
		this.my_service = my_service;
	}
	public MyInfoDataCommunity getMy_community() {
		return my_community;
	}
	public void setMy_community(MyInfoDataCommunity my_community) {
		this.my_community = my_community;
	}
	
}
