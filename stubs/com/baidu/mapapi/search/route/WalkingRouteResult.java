/*
 * Stand-in for the Baidu map SDK's WalkingRouteResult: what RoutePlanSearch.walkingSearch hands
 * to onGetWalkingRouteResult: an error code (SearchResult.error) and the routes
 * (getRouteLines(); MarketMapActivity draws the first).
 */
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 步行路线结果
 */
public final class WalkingRouteResult extends SearchResult {

	private final List<WalkingRouteLine> routeLines;

	WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> routeLines) {
		super(error);
		this.routeLines = Collections.unmodifiableList(routeLines);
	}

	/** 所有路线 */
	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
