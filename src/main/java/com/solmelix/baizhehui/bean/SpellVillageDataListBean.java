/*
 * Carries one group-buy goods entry, with its goods and order details, as plain String fields. One
 * constructor copies a MyDeliverGoodsDataListBean field by field. Another flattens a
 * SpellDetailDataBean by reading its goods object and its order object. Neither constructor sets
 * goods_class or owner_name, so those stay null until their setters are called.
 */
package com.solmelix.baizhehui.bean;

public class SpellVillageDataListBean extends BaseBean {

	private static final long serialVersionUID = 6781L;
	private String goods_name;
	private String goods_id;
	private String goods_type;
	private String target_count;
	private String discount_price;
	private String price;
	private String small_image;
	private String ready_count;
	private String detail;
	private String fare_fee;
	private String allow_other_create;
	private String order_id;
	private String order_state_id; //订单状态
	private String order_state_name;
	/**
	 * Filled only through setGoods_class; both copying constructors leave it null.
	 */
	private String goods_class;
	/**
	 * Filled only through setOwner_name; both copying constructors leave it null.
	 */
	private String owner_name; //所属的店铺名称

    /**
     * Leaves every field null, for callers that fill the bean through its setters.
     */
    public SpellVillageDataListBean() {
    }

    /**
     * Copies fourteen fields by name from the delivered-goods bean. A null bean throws
     * NullPointerException on the first getter.
     */
    public SpellVillageDataListBean(MyDeliverGoodsDataListBean bean){
		this.goods_name = bean.getGoods_name();
		this.goods_id = bean.getGoods_id();
		this.goods_type = bean.getGoods_type();
		this.target_count = bean.getTarget_count();
		this.discount_price = bean.getDiscount_price();
		this.price = bean.getPrice();
		this.small_image = bean.getSmall_image();
		this.ready_count = bean.getReady_count();
		this.detail = bean.getDetail();
		this.fare_fee = bean.getFare_fee();
		this.allow_other_create = bean.getAllow_other_create();
		this.order_id = bean.getOrder_id();
		this.order_state_id = bean.getOrder_state_id();
		this.order_state_name = bean.getOrder_state_name();
	}

	/**
	 * Goods fields come from bean.getGoods() and order fields from bean.getOrder(). If either of
	 * these returns null, the first call on it throws NullPointerException.
	 */
	public SpellVillageDataListBean(SpellDetailDataBean bean){
		this.goods_name = bean.getGoods().getGoods_name();
		this.goods_id = bean.getGoods().getGoods_id();
		// Unlike the other constructor, goods_type is taken from the goods attr_name here.
		this.goods_type = bean.getGoods().getAttr_name();
		this.target_count = bean.getGoods().getTarget_count();
		this.discount_price = bean.getGoods().getDiscount_price();
		this.price = bean.getGoods().getPrice();
		this.small_image = bean.getGoods().getSmall_image();
		// ready_count is taken from the order's pay_count, so it holds the number of paid entries
		// for this order.
		this.ready_count = bean.getOrder().getPay_count();
		this.detail = bean.getGoods().getDetail();
		this.fare_fee = bean.getOrder().getFare_fee();
		this.allow_other_create = bean.getGoods().getAllow_other_create();
		this.order_id = bean.getOrder().getOrder_id();
		this.order_state_id = bean.getOrder().getOrder_state_id();
		this.order_state_name = bean.getOrder().getOrder_state_name();
	}
	
	
	public String getTarget_count() {
		return target_count;
	}
	public void setTarget_count(String target_count) {
		this.target_count = target_count;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getSmall_image() {
		return small_image;
	}
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
	public String getReady_count() {
		return ready_count;
	}
	public void setReady_count(String ready_count) {
		this.ready_count = ready_count;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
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
	public String getFare_fee() {
		return fare_fee;
	}
	public void setFare_fee(String fare_fee) {
		this.fare_fee = fare_fee;
	}
	public String getAllow_other_create() {
		return allow_other_create;
	}
	public void setAllow_other_create(String allow_other_create) {
		this.allow_other_create = allow_other_create;
	}
	public String getGoods_class() {
		return goods_class;
	}
	public void setGoods_class(String goods_class) {
		this.goods_class = goods_class;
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
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	
	

}
