/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status, made by
 * MapStatusUpdateFactory. It holds a new center (none for a zoom level, which is not kept) and
 * applies it to the BaiduMap it is set or animated on.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态的改变：中心点，为 null 时不变
 */
public final class MapStatusUpdate {

	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
