/*
 * Describes one person's part in a group-buy order: who joined, how many, what they paid and where
 * they collect, all as strings. The accessors only copy fields in and out, so every check and
 * conversion happens in the code that reads them.
 */
package com.solmelix.baizhehui.bean;

/**
 * 拼单参与记录
 * <p>
 * Extends BaseBean so it can share SpellRecordAdapter's list with the evaluations. Numbers
 * (amount, prices, member_state_id) are text. OWNER is "1" for the order's owner.
 */
public class SpellRecordDataOrderMemberBean extends BaseBean {

	private static final long serialVersionUID = 62363L;

	//参与记录ID
	private String order_member_id;
	//用户ID
	private String user_id;
	//用户名
	private String username;
	//电话
	private String phone;
	//是否发起人，"1" 为是
	private String OWNER;
	//购买数量
	private String amount;
	//商品类别
	private String goods_class;
	//总价
	private String total_price;
	//实付金额
	private String final_price;
	//运费
	private String fare_fee;
	//参与状态ID
	private String member_state_id;
	//参与状态
	private String member_state_name;
	//付款状态
	private String pay_status;
	//付款流水号
	private String pay_log_id;
	//取货地址
	private String address;
	//小区
	private String community_name;
	//备注
	private String detail;
	//参与时间
	private String create_time;

	public String getOrder_member_id() {
		return order_member_id;
	}

	public void setOrder_member_id(String order_member_id) {
		this.order_member_id = order_member_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The accessor keeps the field's capitals. Test the flag with "1".equals(getOWNER()), which is
	 * false for null, whereas getOWNER().equals("1") throws NullPointerException when the value is
	 * missing.
	 */
	public String getOWNER() {
		return OWNER;
	}

	public void setOWNER(String OWNER) {
		this.OWNER = OWNER;
	}

	/**
	 * The quantity is text: parse it before any arithmetic, since "3" + "2" joins into "32"
	 * instead of adding to 5.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGoods_class() {
		return goods_class;
	}

	public void setGoods_class(String goods_class) {
		this.goods_class = goods_class;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	/**
	 * Money as text; new BigDecimal("12.50") keeps both decimals exactly, and a blank value makes
	 * it throw NumberFormatException.
	 */
	public String getFinal_price() {
		return final_price;
	}

	public void setFinal_price(String final_price) {
		this.final_price = final_price;
	}

	public String getFare_fee() {
		return fare_fee;
	}

	public void setFare_fee(String fare_fee) {
		this.fare_fee = fare_fee;
	}

	/**
	 * The state id is a string, so compare it with equals rather than ==, which tests identity and
	 * can be false for two equal strings built separately.
	 */
	public String getMember_state_id() {
		return member_state_id;
	}

	public void setMember_state_id(String member_state_id) {
		this.member_state_id = member_state_id;
	}

	public String getMember_state_name() {
		return member_state_name;
	}

	public void setMember_state_name(String member_state_name) {
		this.member_state_name = member_state_name;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getPay_log_id() {
		return pay_log_id;
	}

	public void setPay_log_id(String pay_log_id) {
		this.pay_log_id = pay_log_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * The time is kept as whatever text was set; no format is checked or parsed here.
	 */
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
