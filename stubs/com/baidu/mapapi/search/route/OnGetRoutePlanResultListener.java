/*
 * Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener: the three callbacks
 * MarketMapActivity implements. Here only RoutePlanSearch.walkingSearch answers, through
 * onGetWalkingRouteResult.
 */
package com.baidu.mapapi.search.route;

/**
 * 路线规划结果监听
 */
public interface OnGetRoutePlanResultListener {

	/** 步行路线结果 */
	void onGetWalkingRouteResult(WalkingRouteResult result);

	/** 公交路线结果 */
	void onGetTransitRouteResult(TransitRouteResult result);

	/** 驾车路线结果 */
	void onGetDrivingRouteResult(DrivingRouteResult result);
}
