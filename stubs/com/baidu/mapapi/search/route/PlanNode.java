/*
 * Stand-in for the Baidu map SDK's PlanNode: a start or end point of a route search, given by
 * its coordinates. Used only with RoutePlanSearch.walkingSearch.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * 路线规划的起点或终点
 */
public final class PlanNode {

	private final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	/** 以坐标确定的节点 */
	public static PlanNode withLocation(LatLng location) {
		if (location == null) {
			throw new IllegalArgumentException("location must not be null");
		}
		return new PlanNode(location);
	}

	public LatLng getLocation() {
		return location;
	}
}
