/*
 * Holds one login record as twenty string fields, one getter and one setter each, and carries no
 * logic of its own. Every field starts null and each setter overwrites without checks, so a partly
 * filled instance is normal and readers must test for null. It is Serializable with the default
 * form, so the field names themselves, including the capitalised AppClientID and EMAIL, are
 * written into any serialized stream. Renaming one drops its value when older data is read.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class LoginDataBean implements Serializable {
	private static final long serialVersionUID = 2421L;
	
	private String AppClientID;
	private String create_time;
	private String app_version;
	private String online_status;
	private String small_image;
	private String sex;
	private String sim_number;
	private String verify_id;
	private String EMAIL;
	private String app_name;
	private String password;
	private String state_time;
	private String user_id;
	private String large_image;
	private String phone_number;
	/**
	 * The field is spelled bothday, and getBothday and setBothday follow that spelling, so
	 * anything that looks it up by name must use it exactly as written.
	 */
	private String bothday;
	private String state;
	private String network_type;
	private String push_name;
	private String username;
	
	public String getAppClientID() {
		return AppClientID;
	}
	/**
	 * The parameter appClientID differs in case from the field AppClientID, so the plain
	 * assignment reaches the field without this. Renaming the parameter to match the field would
	 * make the line assign the parameter to itself and leave the field null.
	 */
	public void setAppClientID(String appClientID) {
		AppClientID = appClientID;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getApp_version() {
		return app_version;
	}
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	public String getOnline_status() {
		return online_status;
	}
	public void setOnline_status(String online_status) {
		this.online_status = online_status;
	}
	public String getSmall_image() {
		return small_image;
	}
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSim_number() {
		return sim_number;
	}
	public void setSim_number(String sim_number) {
		this.sim_number = sim_number;
	}
	public String getVerify_id() {
		return verify_id;
	}
	public void setVerify_id(String verify_id) {
		this.verify_id = verify_id;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	/**
	 * This follows the same pattern as setAppClientID: eMAIL and EMAIL differ only in case, so the
	 * unqualified assignment targets the field.
	 */
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getState_time() {
		return state_time;
	}
	public void setState_time(String state_time) {
		this.state_time = state_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
	public String getBothday() {
		return bothday;
	}
	public void setBothday(String bothday) {
		this.bothday = bothday;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getNetwork_type() {
		return network_type;
	}
	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}
	public String getPush_name() {
		return push_name;
	}
	public void setPush_name(String push_name) {
		this.push_name = push_name;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}
