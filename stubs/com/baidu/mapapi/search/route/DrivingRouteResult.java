/*
 * Stand-in for the Baidu map SDK's DrivingRouteResult: only named by the route listener that
 * MarketMapActivity implements; no driving search is made, so none is ever produced.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 驾车路线结果
 */
public final class DrivingRouteResult extends SearchResult {

	private DrivingRouteResult() {
		super(ERRORNO.NO_ERROR);
	}
}
