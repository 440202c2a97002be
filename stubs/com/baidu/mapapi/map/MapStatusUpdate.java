/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status, made by
 * MapStatusUpdateFactory. It holds a new zoom level or a new center (or both) and applies them to
 * the BaiduMap it is set or animated on.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图状态的改变：缩放级别和/或中心点，为 null 的部分不变
 */
public final class MapStatusUpdate {

	final Float zoom;
	final LatLng target;

	MapStatusUpdate(Float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
