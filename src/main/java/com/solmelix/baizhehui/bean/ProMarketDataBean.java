/*
 * Names one supermarket by id and display name, both strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 超市
 */
public class ProMarketDataBean implements Serializable {

	private static final long serialVersionUID = 62342L;

	//超市ID
	private String marketId;
	//超市名称
	private String marketName;

	/**
	 * Ids stay text, so compare them with equals rather than ==.
	 */
	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}
}
