/*
 * Stand-in for the Baidu map SDK's TransitRouteResult: only named by the route listener that
 * MarketMapActivity implements; no transit search is made, so none is ever produced.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 公交路线结果
 */
public final class TransitRouteResult extends SearchResult {

	private TransitRouteResult() {
		super(ERRORNO.NO_ERROR);
	}
}
