/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view shown above a point of the map. Nothing is
 * laid over a map here; it keeps the view MarketMapActivity gives it, for BaiduMap.showInfoWindow
 * (the point and the vertical offset are taken and dropped).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 信息窗
 */
public final class InfoWindow {

	private final View view;

	/**
	 * @param view 显示的控件
	 * @param position 所在的坐标
	 * @param yOffset 相对坐标的纵向偏移，像素
	 */
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
