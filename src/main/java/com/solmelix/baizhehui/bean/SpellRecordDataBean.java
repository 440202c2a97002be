/*
 * Holds one group-order record as properties: mostly Strings, plus an evaluation bean and a list
 * of order members. It extends BaseBean and adds only fields with plain getters and setters, so
 * states, times, fees and counts are kept as raw text, and any field not set reads as null.
 * Nothing ties the fields together, so a caller that changes order_state_id must also set
 * order_state_name and state_time itself.
 */
package com.solmelix.baizhehui.bean;

import java.util.List;

/**
 * 淘宝拼订单data Bean类  
 *
 */
public class SpellRecordDataBean extends BaseBean {
	/**
	 * Stream version used when instances go through Java serialization; changing it makes data
	 * written under the old value unreadable.
	 */
	private static final long serialVersionUID = 213131L;
	/**
	 * isOK is text and is not computed from okCount or target_count.
	 */
	private String isOK;
	//拼单处理师傅用户名
	private String owner_name;
	private String detail;
	//拼单订单自编号
	private String order_id;
	/**
	 * pay_type and fetch_type hold raw codes; this class does not map them to names.
	 */
	private String pay_type;
	//已拼人数
	private String okCount;
	private String fetch_type;
	private String community_id;
	//拼单状态名称
	private String order_state_name;
	//拼单状态ID
	private String order_state_id;
	//拼单状态时间改变时间
	private String state_time;
	//拼单工单服务ID
	private String pin_service_id;
	/**
	 * price, fare_fee and pin_service_fee are independent text fields and no total is derived, so
	 * a caller adding "30.00" and "5.00" must parse both to get 35.00.
	 */
	private String price;
	//拼单员工ID
	private String staff_id;
	/**
	 * start_time and end_time are kept apart from exp_time and state_time; nothing checks that the
	 * start comes before the end.
	 */
	private String start_time;
	private String end_time;
	//工单ID
	private String goods_id;
	private String target_count;
	/**
	 * phone and goods_address are stored exactly as given, without format checks.
	 */
	private String phone;
	private String goods_address;
	// 服务费
	private String fare_fee;
	private String pin_service_fee;
	/**
	 * owner_id is separate from owner_name; setting one does not update the other.
	 */
	private String owner_id;
	/**
	 * Null until setEvaluations is called; callers must check before reading its contents.
	 */
	private SpellRecordDataEvaluationBean evaluations;
	/**
	 * Null until setOrderMembers is called; the setter keeps the caller's list reference and the
	 * getter returns it, so changes made through either side show in this bean.
	 */
	private List<SpellRecordDataOrderMemberBean> orderMembers;
	//规定完成时间
	private String exp_time;


	public String getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}
	public String getFare_fee() {
		return fare_fee;
	}
	public void setFare_fee(String fare_fee) {
		this.fare_fee = fare_fee;
	}
	public String getPin_service_fee() {
		return pin_service_fee;
	}
	public void setPin_service_fee(String pin_service_fee) {
		this.pin_service_fee = pin_service_fee;
	}
	public String getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public String getOrder_state_id() {
		return order_state_id;
	}
	public void setOrder_state_id(String order_state_id) {
		this.order_state_id = order_state_id;
	}
	public String getOrder_state_name() {
		return order_state_name;
	}
	public void setOrder_state_name(String order_state_name) {
		this.order_state_name = order_state_name;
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
	public String getStaff_id() {
		return staff_id;
	}
	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getOkCount() {
		return okCount;
	}
	public void setOkCount(String okCount) {
		this.okCount = okCount;
	}
	public String getFetch_type() {
		return fetch_type;
	}
	public void setFetch_type(String fetch_type) {
		this.fetch_type = fetch_type;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	public String getPin_service_id() {
		return pin_service_id;
	}
	public void setPin_service_id(String pin_service_id) {
		this.pin_service_id = pin_service_id;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getTarget_count() {
		return target_count;
	}
	public void setTarget_count(String target_count) {
		this.target_count = target_count;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getGoods_address() {
		return goods_address;
	}
	public void setGoods_address(String goods_address) {
		this.goods_address = goods_address;
	}

	public String getIsOK() {
		return isOK;
	}
	public void setIsOK(String isOK) {
		this.isOK = isOK;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getExp_time() {
		return exp_time;
	}
	public void setExp_time(String exp_time) {
		this.exp_time = exp_time;
	}
	public SpellRecordDataEvaluationBean getEvaluations() {
		return evaluations;
	}
	public void setEvaluations(SpellRecordDataEvaluationBean evaluations) {
		this.evaluations = evaluations;
	}
	public List<SpellRecordDataOrderMemberBean> getOrderMembers() {
		return orderMembers;
	}
	public void setOrderMembers(List<SpellRecordDataOrderMemberBean> orderMembers) {
		this.orderMembers = orderMembers;
	}


}
