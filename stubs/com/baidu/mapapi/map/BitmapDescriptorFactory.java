/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes a BitmapDescriptor from a
 * drawable resource id. MarketMapActivity calls it from field initializers, before any Context
 * exists; nothing is loaded.
 */
package com.baidu.mapapi.map;

/**
 * 图标工厂
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * 根据图片资源 id 创建图标
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
