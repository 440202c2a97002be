/*
 * Groups one market entry's name, logo and id with a list of ShopMarketDataSurpBean items under
 * surp. It uses the camelCase marketId and marketName where ShopDataBean uses market_id and
 * market_name.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @title 专区种类
 * 
 */
public class ShopMarketDataBean implements Serializable {

	private static final long serialVersionUID = 1l;

	private String marketName;

	/**
	 * surp is stored and returned as the same list reference, and it is null until setSurp runs.
	 */
	private List<ShopMarketDataSurpBean> surp;

	private String logo;

	private String marketId;

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public List<ShopMarketDataSurpBean> getSurp() {
		return surp;
	}

	public void setSurp(List<ShopMarketDataSurpBean> surp) {
		this.surp = surp;
	}

}
