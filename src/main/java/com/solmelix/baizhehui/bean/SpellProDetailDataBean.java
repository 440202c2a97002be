/*
 * Holds a group-order product detail as properties, mostly Strings plus a list of
 * SpellProDetailDataAttrBean attributes. It can be built empty and filled through setters, or
 * built with eight core values at once, which leaves the rest null until set. No method validates,
 * parses or links fields, so counts, prices and dates stay as text, and the attrs list is stored
 * and returned by reference.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

public class SpellProDetailDataBean  implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it breaks reading instances written
	 * under the old value, and writing fails unless the attrs elements are serializable too.
	 */
	private static final long serialVersionUID = 10978L;
	/**
	 * isOK and okCount are text; no code here derives either from the other fields.
	 */
	private String isOK;
	private String okCount;
	//拼团名称
	private String goods_name;
	//商品类型为拼单工单
	private String goods_class;
	//工单创建时间
	private String create_time;
	//下单人数
	private String order_count;
	//地区代码
	private String region_id;
	/**
	 * Null until setAttrs is called; neither constructor creates a list, so callers that iterate
	 * it must check for null.
	 */
	private List<SpellProDetailDataAttrBean> attrs;
	/**
	 * pay_count is separate from order_count and order_member_count; updating one leaves the
	 * others unchanged.
	 */
	private String pay_count;
	//工单ID
	private String goods_id;
	/**
	 * priority is text, so sorting by it as a String puts "10" before "9"; numeric order needs
	 * parsing.
	 */
	private String priority;
	//工单相关网页
	private String url;
	//是否允许其他人下单
	private String allow_other_create;
	//已拼人数
	private String order_member_count;
	private String detail;
	
	//优惠价
	private String discount_price;
	//商品大图
	private String large_image;
	//失效时间
	private String exp_date;
	//商品原价
	private String price;
	//初始目标人数
	private String target_count;
	//服务费
	private String fare_fee;


	/**
	 * Declaring the eight-argument constructor removes Java's implicit no-argument one, so this
	 * empty constructor keeps new SpellProDetailDataBean() available, with every field null.
	 */
	public SpellProDetailDataBean() {

	}
	/**
	 * Sets only these eight fields. All parameters are String, so swapping two arguments, such as
	 * price and discount_price, compiles without complaint and stores them in the wrong fields.
	 */
	public SpellProDetailDataBean(String goods_id,String goods_name,String price,String discount_price,String large_image,
			 String exp_date,String fare_fee,String target_count) {
		this.discount_price = discount_price;
		this.price = price;
		this.large_image = large_image;
		this.exp_date = exp_date;
		this.goods_name = goods_name;
		this.goods_id = goods_id;
		this.fare_fee = fare_fee;
		this.target_count = target_count;
	}

	/**
	 * These are ordinary instance fields declared after the constructors; neither constructor sets
	 * them.
	 */
	private String publisher_id;
	private String eff_date;
	private String small_image;
	private String verify_id;
	private String verify_time;
	private String state_time;
	private String top;
	private String state;


	public String getPublisher_id() {
		return publisher_id;
	}
	public void setPublisher_id(String publisher_id) {
		this.publisher_id = publisher_id;
	}
	public String getEff_date() {
		return eff_date;
	}
	public void setEff_date(String eff_date) {
		this.eff_date = eff_date;
	}
	public String getSmall_image() {
		return small_image;
	}
	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getVerify_id() {
		return verify_id;
	}
	public void setVerify_id(String verify_id) {
		this.verify_id = verify_id;
	}
	public String getVerify_time() {
		return verify_time;
	}
	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}
	public String getState_time() {
		return state_time;
	}
	public void setState_time(String state_time) {
		this.state_time = state_time;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLarge_image() {
		return large_image;
	}
	public void setLarge_image(String large_image) {
		this.large_image = large_image;
	}
	public String getExp_date() {
		return exp_date;
	}
	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getOkCount() {
		return okCount;
	}
	public void setOkCount(String okCount) {
		this.okCount = okCount;
	}
	public String getPay_count() {
		return pay_count;
	}
	public void setPay_count(String pay_count) {
		this.pay_count = pay_count;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_class() {
		return goods_class;
	}
	public void setGoods_class(String goods_class) {
		this.goods_class = goods_class;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getOrder_count() {
		return order_count;
	}
	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAllow_other_create() {
		return allow_other_create;
	}
	public void setAllow_other_create(String allow_other_create) {
		this.allow_other_create = allow_other_create;
	}
	public String getOrder_member_count() {
		return order_member_count;
	}
	public void setOrder_member_count(String order_member_count) {
		this.order_member_count = order_member_count;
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


	public String getFare_fee() {
		return fare_fee;
	}
	public void setFare_fee(String fare_fee) {
		this.fare_fee = fare_fee;
	}


	public String getTarget_count() {
		return target_count;
	}
	public void setTarget_count(String target_count) {
		this.target_count = target_count;
	}
	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this bean's
	 * attrs.
	 */
	public List<SpellProDetailDataAttrBean> getAttrs() {
		return attrs;
	}
	/**
	 * Keeps the caller's list reference without copying it; later changes to that list show
	 * through getAttrs.
	 */
	public void setAttrs(List<SpellProDetailDataAttrBean> attrs) {
		this.attrs = attrs;
	}

}
