/*
 * Stand-in for the Baidu map SDK's Marker: what BaiduMap.addOverlay returns for a MarkerOptions.
 * It keeps the position the options gave it; MarketMapActivity reads getPosition() when a marker is
 * clicked.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上的标注
 */
public final class Marker {

	private final LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}

	/** 标注位置 */
	public LatLng getPosition() {
		return position;
	}
}
