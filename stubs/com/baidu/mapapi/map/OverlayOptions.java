/*
 * Stand-in for the Baidu map SDK's OverlayOptions: the base type of what BaiduMap.addOverlay
 * takes. Here the only kind is MarkerOptions, and each options object builds its Marker.
 */
package com.baidu.mapapi.map;

/**
 * 覆盖物选项基类
 */
public abstract class OverlayOptions {

	/** 由选项生成添加到地图上的覆盖物 */
	abstract Marker createMarker();
}
