/*
 * Holds one evaluation entry of a group-order record: username, evaluation time, an image field
 * and app_data1, all Strings with plain getters and setters. It extends BaseBean and adds no
 * logic, so unset fields read as null and values keep whatever text was set.
 */
package com.solmelix.baizhehui.bean;

/**
 * 淘宝拼订单记录评价信息 bean类
 *
 */
public class SpellRecordDataEvaluationListBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String username;
	private String app_data1;
	//评价时间
	private String create_time;
	private String small_image;



	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getApp_data1() {
		return app_data1;
	}
	public void setApp_data1(String app_data1) {
		this.app_data1 = app_data1;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getSmall_image() {
		return small_image;
	}
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}

}
