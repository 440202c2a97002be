/*
 * Collects the strings passed as cacheKey to CacheDao, so each constant names one row in
 * json_cache. Two constants with the same value would share that row.
 */
package com.solmelix.baizhehui.db;

/**
 * 缓存的  key
 */
public class CacheKey {

	public final static String CACHE_AD = "ad"; //广告
	public final static String CACHE_PRODUCT = "product"; //商品
	public final static String CACHE_SHOP = "shop"; //商家
	public final static String CACHE_SPELL = "spell"; 
	public final static String CACHE_MY_INFO = "my_info"; 
	public final static String CACHE_ORDER = "order"; 
	public final static String CACHE_CIRCLE = "circle"; 
	public final static String CACHE_NEAR_BY = "nearBy"; 
	public final static String CACHE_CLIENT = "client";
	
	public final static String CACHE_SHOP_REC = "shop_rec"; //猜你喜欢
	
}
