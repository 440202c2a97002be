/*
 * Describes one surprise product on the supermarket home list: id, name, price, small image
 * address and a surprise marker, all kept as strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 超市首页的惊喜商品
 * <p>
 * surprise is a number as text, read with Integer.parseInt.
 */
public class ShopMarketDataSurpBean implements Serializable {

	private static final long serialVersionUID = 62351L;

	//商品ID
	private String goodId;
	//商品名称
	private String goodName;
	//价格
	private String price;
	//小图地址
	private String smallImage;
	//惊喜标记
	private String surprise;

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	/**
	 * The price stays text, so it shows as sent; any arithmetic needs it parsed first.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	/**
	 * Returned raw; Integer.parseInt on an empty or non-numeric value throws
	 * NumberFormatException.
	 */
	public String getSurprise() {
		return surprise;
	}

	public void setSurprise(String surprise) {
		this.surprise = surprise;
	}
}
