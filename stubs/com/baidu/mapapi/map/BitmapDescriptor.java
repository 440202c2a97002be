/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for a marker. Nothing is decoded,
 * since nothing is drawn; recycle(), which MarketMapActivity calls in onDestroy, has nothing to
 * release.
 */
package com.baidu.mapapi.map;

/**
 * 覆盖物图标
 */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}

	/** 释放图标 */
	public void recycle() {
	}
}
