/*
 * String keys for cached content; each constant is the exact key text used.
 */
package com.solmelix.baizhehui.bean;

/**
 * cache的key
 */
public class Cache {

	public final static String AD = "ad";
	public final static String NEAR = "near";
	public final static String SHOP = "shop";
	public final static String CIRCLE = "circle";
}
