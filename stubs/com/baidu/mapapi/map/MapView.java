/*
 * Stand-in for the Baidu map SDK's MapView: a plain View (made from code or named in a layout)
 * that draws nothing of a map and hands out its BaiduMap. onResume/onPause have nothing to resume
 * or pause; onDestroy clears the map's markers and info window.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 地图控件
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 地图控制器 */
	public BaiduMap getMap() {
		return map;
	}

	/** 随 Activity 的 onResume 调用 */
	public void onResume() {
		// 不绘制地图，没有需要恢复的
	}

	/** 随 Activity 的 onPause 调用 */
	public void onPause() {
		// 不绘制地图，没有需要暂停的
	}

	/** 随 Activity 的 onDestroy 调用，清除地图上的覆盖物 */
	public void onDestroy() {
		map.clear();
	}
}
