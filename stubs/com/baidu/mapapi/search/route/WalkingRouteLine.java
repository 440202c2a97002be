/*
 * Stand-in for the Baidu map SDK's WalkingRouteLine: one walking route of a WalkingRouteResult.
 * No routing is done; the route runs straight between the two points the search was given.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * 步行路线
 */
public final class WalkingRouteLine {

	private final LatLng startLocation;
	private final LatLng terminalLocation;

	WalkingRouteLine(LatLng startLocation, LatLng terminalLocation) {
		this.startLocation = startLocation;
		this.terminalLocation = terminalLocation;
	}

	/** 起点坐标 */
	public LatLng getStartLocation() {
		return startLocation;
	}

	/** 终点坐标 */
	public LatLng getTerminalLocation() {
		return terminalLocation;
	}
}
