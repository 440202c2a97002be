/*
 * Holds one recommended-goods entry as strings: an id, a name, a price and a large image, tied to
 * a market by market_id. Its accessors do no conversion or checks.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * @title 商品推荐列表
 * 
 */
public class ShopRecDataBean implements Serializable {

	private static final long serialVersionUID = 754781l;

	/**
	 * market_id is snake_case while the other four fields are camelCase, and the accessor names
	 * follow that mix, so getMarket_id sits beside getGoodId.
	 */
	private String market_id;

	private String largeImage;

	private String goodId;

	private String goodName;

	private String price;

	public String getLargeImage() {
		return largeImage;
	}

	public void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarket_id() {
		return market_id;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

}
