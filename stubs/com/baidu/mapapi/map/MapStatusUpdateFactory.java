/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory: the two changes MarketMapActivity asks
 * for, a zoom level (zoomTo) and a new center (newLatLng).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态改变的工厂
 */
public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** 设置缩放级别 */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null);
	}

	/** 设置地图中心点 */
	public static MapStatusUpdate newLatLng(LatLng target) {
		if (target == null) {
			throw new IllegalArgumentException("target must not be null");
		}
		return new MapStatusUpdate(target);
	}
}
