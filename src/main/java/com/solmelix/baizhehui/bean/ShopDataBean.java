/*
 * Holds one shop record as eight strings: market_id, market_name, logo, min_distant and four image
 * fields. The accessors only store and return values, so any value that was never supplied simply
 * reads back as null.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class ShopDataBean implements Serializable {

	private static final long serialVersionUID = 329841l;

	/**
	 * The four *_image fields are independent; nothing here picks a fallback when one of them is
	 * null.
	 */
	private String surprise_image;

	private String market_id;

	private String reached_image;

	private String logo;

	/**
	 * min_distant is text, not a number, so sorting by it needs parsing first; comparing the
	 * strings directly orders "10" before "9".
	 */
	private String min_distant;

	private String newest_image;

	private String market_name;

	private String hot_image;

	public String getHot_image() {
		return hot_image;
	}

	public void setHot_image(String hot_image) {
		this.hot_image = hot_image;
	}

	public String getSurprise_image() {
		return surprise_image;
	}

	public void setSurprise_image(String surprise_image) {
		this.surprise_image = surprise_image;
	}

	public String getNewest_image() {
		return newest_image;
	}

	public void setNewest_image(String newest_image) {
		this.newest_image = newest_image;
	}

	public String getMarket_id() {
		return market_id;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMin_distant() {
		return min_distant;
	}

	public void setMin_distant(String min_distant) {
		this.min_distant = min_distant;
	}

	public String getReached_image() {
		return reached_image;
	}

	public void setReached_image(String reached_image) {
		this.reached_image = reached_image;
	}

	public String getMarket_name() {
		return market_name;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

}
