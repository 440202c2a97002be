/*
 * Holds one list entry as sixteen string fields with paired getters and setters and no other
 * logic. The seven app_data slots are untyped text with no meaning fixed here, so what each
 * carries depends on whoever fills the bean. Values start null, setters store them without checks,
 * and under the default Serializable form, field names such as ID_ are part of the serialized
 * layout.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MyComtDataListBean implements Serializable {
	private static final long serialVersionUID = 1231L;
	
	private String create_time;
	private String ID_;
	private String client_id;
	private String eval_obj_id;
	private String state_time;
	private String user_id;
	private String app_data1;
	private String app_data2;
	private String app_data3;
	private String app_data4;
	private String app_data5;
	private String app_data6;
	private String app_data7;
	private String state;
	private String eval_type;
	private String username;
	
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getID_() {
		return ID_;
	}
	/**
	 * The parameter iD_ differs in case from the field ID_, which is why the assignment needs no
	 * this. Giving the parameter the field's exact name would turn the line into a self-assignment
	 * and leave the field null.
	 */
	public void setID_(String iD_) {
		ID_ = iD_;
	}
	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public String getEval_obj_id() {
		return eval_obj_id;
	}
	public void setEval_obj_id(String eval_obj_id) {
		this.eval_obj_id = eval_obj_id;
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
	/**
	 * Each of app_data1 to app_data7 has its own field and accessor pair, with no array or index
	 * behind them. Adding an eighth slot therefore needs a new field and a new pair of methods.
	 */
	public String getApp_data1() {
		return app_data1;
	}
	public void setApp_data1(String app_data1) {
		this.app_data1 = app_data1;
	}
	public String getApp_data2() {
		return app_data2;
	}
	public void setApp_data2(String app_data2) {
		this.app_data2 = app_data2;
	}
	public String getApp_data3() {
		return app_data3;
	}
	public void setApp_data3(String app_data3) {
		this.app_data3 = app_data3;
	}
	public String getApp_data4() {
		return app_data4;
	}
	public void setApp_data4(String app_data4) {
		this.app_data4 = app_data4;
	}
	public String getApp_data5() {
		return app_data5;
	}
	public void setApp_data5(String app_data5) {
		this.app_data5 = app_data5;
	}
	public String getApp_data6() {
		return app_data6;
	}
	public void setApp_data6(String app_data6) {
		this.app_data6 = app_data6;
	}
	public String getApp_data7() {
		return app_data7;
	}
	public void setApp_data7(String app_data7) {
		this.app_data7 = app_data7;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getEval_type() {
		return eval_type;
	}
	public void setEval_type(String eval_type) {
		this.eval_type = eval_type;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}
