/*
 * Holds one favorited goods entry: the goods and its market ids and names, a small image, member,
 * regular and discount prices, effective and expiry dates, a surprise value and the favorite's own
 * id. Prices and dates are Strings that are stored as given, with no parsing, checks or defaults.
 * The fields match HistoryDataListBean except that favoriteId stands in for historyId.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class FavDataListBean implements Serializable {

	private static final long serialVersionUID = 3294081L;

	private String effDate;
	private String marketName;
	private String smallImage;
	private String goodName;
	private String memberPrice;
	private String price;
	private String discount;
	private String goodId;
	private String expDate;
	/**
	 * Identifies the favorite record itself, apart from goodId and marketId.
	 */
	private String favoriteId;
	private String marketId;
	private String surprise;

	public String getSurprise() {
		return surprise;
	}

	public void setSurprise(String surprise) {
		this.surprise = surprise;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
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
