/*
 * Stand-in for the Baidu map SDK's WalkingRouteOverlay (overlay utility): shows a walking route on
 * a BaiduMap. It keeps the route given by setData; addToMap adds a marker at its start and one at
 * its end, with the icons getStartMarker()/getTerminalMarker() give (MarketMapActivity overrides
 * both; an end without an icon gets no marker); zoomToSpan centers the map between the two ends.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 步行路线覆盖物
 */
public class WalkingRouteOverlay {

	private final BaiduMap baiduMap;
	private WalkingRouteLine routeLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** 设置要显示的路线 */
	public void setData(WalkingRouteLine line) {
		this.routeLine = line;
	}

	/** 起点图标，子类提供；为 null 时不添加起点标注 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标，子类提供；为 null 时不添加终点标注 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** 把路线的起终点标注添加到地图 */
	public void addToMap() {
		if (routeLine == null) {
			return;
		}
		addMarker(routeLine.getStartLocation(), getStartMarker());
		addMarker(routeLine.getTerminalLocation(), getTerminalMarker());
	}

	private void addMarker(LatLng position, BitmapDescriptor icon) {
		if (position != null && icon != null) {
			baiduMap.addOverlay(new MarkerOptions().position(position).icon(icon));
		}
	}

	/** 把地图中心移到路线起终点的中间 */
	public void zoomToSpan() {
		if (routeLine == null) {
			return;
		}
		LatLng start = routeLine.getStartLocation();
		LatLng end = routeLine.getTerminalLocation();
		LatLng center = new LatLng((start.latitude + end.latitude) / 2,
				(start.longitude + end.longitude) / 2);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
	}
}
