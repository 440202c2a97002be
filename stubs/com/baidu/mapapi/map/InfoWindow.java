/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view shown above a point of the map. Nothing is
 * laid over a map here; it keeps the view, the point and the vertical offset MarketMapActivity
 * gives it, for BaiduMap.showInfoWindow.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 信息窗
 */
public final class InfoWindow {

	private final View view;
	private final LatLng position;
	private final int yOffset;

	/**
	 * @param view 显示的控件
	 * @param position 所在的坐标
	 * @param yOffset 相对坐标的纵向偏移，像素
	 */
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	public View getView() {
		return view;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getYOffset() {
		return yOffset;
	}
}
