/*
 * Holds one group-order message as String properties with plain getters and setters. It keeps
 * several identifiers side by side, user_id, sending_user_id, pin_obj_id and goods_id, and stores
 * each as given with no cross-check between them. Status values sit in pin_type and app_data1 as
 * raw text; the class does not map them to names, so callers must interpret them.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 拼单消息列表  bean类
 */
public class SpellMsgDataListBean implements Serializable {

	/**
	 * Fixed stream version for Java serialization.
	 */
	private static final long serialVersionUID = 4121L;
	//消息生成时间
	private String create_time;
	//发布人ID
	private String user_id;
	//消息实体（拼单）ID
	private String pin_obj_id;
	//商品ID
	private String goods_id;
	//参与人用户ID
	private String sending_user_id;
	//任务状态
	private String pin_type;
	//拼单状态
	private String app_data1;
	//拼单人用户名
	private String username;

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getPin_obj_id() {
		return pin_obj_id;
	}
	public void setPin_obj_id(String pin_obj_id) {
		this.pin_obj_id = pin_obj_id;
	}

	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getSending_user_id() {
		return sending_user_id;
	}
	public void setSending_user_id(String sending_user_id) {
		this.sending_user_id = sending_user_id;
	}
	public String getPin_type() {
		return pin_type;
	}
	public void setPin_type(String pin_type) {
		this.pin_type = pin_type;
	}
	public String getApp_data1() {
		return app_data1;
	}
	public void setApp_data1(String app_data1) {
		this.app_data1 = app_data1;
	}

	/**
	 * username is stored separately from the ID fields and is not derived from them.
	 */
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

}
