/*
 * Holds one entry as twenty-two string fields, one MySpeechDataListSunSpeechBean and a list of
 * MySpeechDataListImageBean, each with a plain getter and setter. parent_speech_id refers to
 * another entry's speech_id by value only, and nothing here resolves or checks it. The nested bean
 * and the list are stored and returned by reference, and default serialization walks into both, so
 * their classes and the concrete list type must be Serializable.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

public class MySpeechDataListBean implements Serializable {
	private static final long serialVersionUID = 3241L;
	
	/**
	 * top_eff_date and top_exp_date are text, so any check of whether a time falls between them
	 * must parse both first. Plain string comparison orders them correctly only when both use the
	 * same fixed-width format.
	 */
	private String top_exp_date;
	private String dest_username;
	private String create_time;
	private String verify_id;
	private String top_eff_date;
	private String speech_id;
	private String priority;
	private String title;
	private String content;
	private String speech_code;
	private String user_id;
	private String check_flag;
	private String parent_speech_id;
	private String inst_id;
	private String dest_user_id;
	private String state;
	private String inst_name;
	/**
	 * isOK and okCount are strings, so okCount needs parsing before it is incremented: "4" plus 1
	 * as text gives "41", not 5.
	 */
	private String isOK;
	private String top;
	private String username;
	private String okCount;
	
	private MySpeechDataListSunSpeechBean sunSpeechs;
	/**
	 * This is null until setImages is called, so callers that iterate it must check for null
	 * first. Here an empty list and a missing list are different states.
	 */
	private List<MySpeechDataListImageBean> images;
	
	private String state_time;
	
	public String getTop_exp_date() {
		return top_exp_date;
	}
	public void setTop_exp_date(String top_exp_date) {
		this.top_exp_date = top_exp_date;
	}
	public String getDest_username() {
		return dest_username;
	}
	public void setDest_username(String dest_username) {
		this.dest_username = dest_username;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getVerify_id() {
		return verify_id;
	}
	public void setVerify_id(String verify_id) {
		this.verify_id = verify_id;
	}
	public String getTop_eff_date() {
		return top_eff_date;
	}
	public void setTop_eff_date(String top_eff_date) {
		this.top_eff_date = top_eff_date;
	}
	public String getSpeech_id() {
		return speech_id;
	}
	public void setSpeech_id(String speech_id) {
		this.speech_id = speech_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSpeech_code() {
		return speech_code;
	}
	public void setSpeech_code(String speech_code) {
		this.speech_code = speech_code;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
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
	public String getParent_speech_id() {
		return parent_speech_id;
	}
	public void setParent_speech_id(String parent_speech_id) {
		this.parent_speech_id = parent_speech_id;
	}
	public String getCheck_flag() {
		return check_flag;
	}
	public void setCheck_flag(String check_flag) {
		this.check_flag = check_flag;
	}
	public String getInst_id() {
		return inst_id;
	}
	public void setInst_id(String inst_id) {
		this.inst_id = inst_id;
	}
	public String getDest_user_id() {
		return dest_user_id;
	}
	public void setDest_user_id(String dest_user_id) {
		this.dest_user_id = dest_user_id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getInst_name() {
		return inst_name;
	}
	public void setInst_name(String inst_name) {
		this.inst_name = inst_name;
	}
	/**
	 * The accessors for isOK are getIsOK and setIsOK rather than a boolean-style isOK(), because
	 * the field is a String.
	 */
	public String getIsOK() {
		return isOK;
	}
	public void setIsOK(String isOK) {
		this.isOK = isOK;
	}
	public String getOkCount() {
		return okCount;
	}
	public void setOkCount(String okCount) {
		this.okCount = okCount;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public MySpeechDataListSunSpeechBean getSunSpeechs() {
		return sunSpeechs;
	}
	public void setSunSpeechs(MySpeechDataListSunSpeechBean sunSpeechs) {
		this.sunSpeechs = sunSpeechs;
	}
	/**
	 * This returns the stored list itself, so adding or removing entries through the result
	 * changes this bean's images directly.
	 */
	public List<MySpeechDataListImageBean> getImages() {
		return images;
	}
	public void setImages(List<MySpeechDataListImageBean> images) {
		this.images = images;
	}
	
}
