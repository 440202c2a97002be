/*
 * Maps the shop list, market list, ad and recommended-product responses onto their beans, each
 * with a single fastjson call. All four methods share one shape. Null or empty text returns null,
 * and any exception during parsing is printed and also returns null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.ShopAdBean;
import com.solmelix.baizhehui.bean.ShopBean;
import com.solmelix.baizhehui.bean.ShopMarketBean;
import com.solmelix.baizhehui.bean.ShopRecBean;

/**
 * 商铺相关
 */
public class ShopParse {

	/**
	 * 商铺列表
	 */
	public static ShopBean parse(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		
		ShopBean bean = new ShopBean();
		try {
			// The empty bean created above is replaced by the parse result or, on failure, by
			// null.
			bean = JSON.parseObject(json, ShopBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 市场列表
	 */
	public static ShopMarketBean parseMarkets(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		
		ShopMarketBean bean = new ShopMarketBean();
		try {
			// Nested parts are left to fastjson's own mapping from the bean's declared field
			// types.
			bean = JSON.parseObject(json, ShopMarketBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 广告
	 */
	public static ShopAdBean parseAd(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		
		ShopAdBean bean = new ShopAdBean();
		try {
			// Same single-call pattern as the shop list.
			bean = JSON.parseObject(json, ShopAdBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 商品推荐
	 */
	public static ShopRecBean parseRec(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		
		ShopRecBean bean = new ShopRecBean();
		try {
			// Same single-call pattern as the shop list.
			bean = JSON.parseObject(json, ShopRecBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
