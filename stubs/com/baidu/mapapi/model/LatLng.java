/*
 * Stand-in for the Baidu map SDK's LatLng: a plain, immutable latitude/longitude pair, as
 * MarketMapActivity builds it from a market's and the device's coordinates.
 */
package com.baidu.mapapi.model;

/**
 * 经纬度坐标（纬度, 经度），不可变
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
