/*
 * Groups the parts of a goods-detail payload into four references: single goods, order and service
 * objects, and a list of members. Each one is stored and returned without copying.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @title 商品详情data
 * 
 */
public class SpellDetailDataBean implements Serializable {

	private static final long serialVersionUID = 5641l;

	private SpellDetailDataGoodsBean goods;

	private SpellDetailDataOrderBean order;

	/**
	 * members is null, not empty, until setMembers runs, so loops over getMembers() need a null
	 * check first.
	 */
	private List<SpellDetailDataMemberBean> members;

	private SpellDetailDataServiceBean service;

	public SpellDetailDataServiceBean getService() {
		return service;
	}

	public void setService(SpellDetailDataServiceBean service) {
		this.service = service;
	}

	public SpellDetailDataGoodsBean getGoods() {
		return goods;
	}

	public void setGoods(SpellDetailDataGoodsBean goods) {
		this.goods = goods;
	}

	public SpellDetailDataOrderBean getOrder() {
		return order;
	}

	public void setOrder(SpellDetailDataOrderBean order) {
		this.order = order;
	}

	public List<SpellDetailDataMemberBean> getMembers() {
		return members;
	}

	public void setMembers(List<SpellDetailDataMemberBean> members) {
		this.members = members;
	}

}
