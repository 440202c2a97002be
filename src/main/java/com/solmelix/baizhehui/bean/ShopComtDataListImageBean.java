/*
 * Holds one element of ShopComtDataListBean's images list as eight strings, linked back through
 * speech_id. It has the same fields as SpeechFollowDataListImageBean, but the two are separate
 * types and are not interchangeable in typed lists.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * @title 购物评论子列表
 * 
 */
public class ShopComtDataListImageBean implements Serializable {

	private static final long serialVersionUID = 3421l;

	private String attr_content;

	private String create_time;

	private String state_time;

	/**
	 * ID_ and attr_id are separate fields with no rule between them; either can be null
	 * independently of the other.
	 */
	private String ID_;

	private String attr_name;

	private String state;

	private String speech_id;

	private String attr_id;

	public String getAttr_content() {
		return attr_content;
	}

	public void setAttr_content(String attr_content) {
		this.attr_content = attr_content;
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

	public String getID_() {
		return ID_;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain
	 * assignment reaches the field without this.
	 */
	public void setID_(String iD_) {
		ID_ = iD_;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSpeech_id() {
		return speech_id;
	}

	public void setSpeech_id(String speech_id) {
		this.speech_id = speech_id;
	}

	public String getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}

}
