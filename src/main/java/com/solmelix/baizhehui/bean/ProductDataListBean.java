/*
 * Holds one product entry of a zone listing as plain string properties, each with a getter and
 * setter and no logic between them. Every value, prices and discount included, stays a String
 * exactly as set. Any field that is never set reads back as null.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * @title 专区商品类别
 * 
 */
public class ProductDataListBean implements Serializable {

	private static final long serialVersionUID = 32509341l;

	/**
	 * Held as text, like price and memberPrice; callers that compute with it must parse it, and
	 * nothing here checks that it is numeric.
	 */
	private String discount;

	private String memberPrice;

	private String goodName;

	private String marketId;

	private String smallImage;

	private String goodId;

	private String price;

	private String expDate;

	private String marketName;

	/**
	 * effDate and expDate are set and read independently; nothing here checks their format or that
	 * one comes before the other.
	 */
	private String effDate;

	private String surprise;

	public String getSurprise() {
		return surprise;
	}

	public void setSurprise(String surprise) {
		this.surprise = surprise;
	}

	public String getEffDate() {
		return effDate;
	}

	public void setEffDate(String effDate) {
		this.effDate = effDate;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

}
