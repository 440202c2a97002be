/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch: route search. MarketMapActivity declares one
 * (its field "search") and implements the listener. walkingSearch does no routing: it answers the
 * listener set on it, later on the main thread like a network callback, with a WalkingRouteResult
 * (error NO_ERROR) holding one WalkingRouteLine from the option's start to its end. destroy() drops
 * the listener, so a result not yet delivered is not.
 */
package com.baidu.mapapi.search.route;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * 路线规划检索
 */
public final class RoutePlanSearch {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	/** 设置结果监听 */
	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 步行路线规划，结果在主线程交给监听
	 * 
	 * @return 是否发起了检索（起点、终点都设置了才发起）
	 */
	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (option == null || option.from == null || option.to == null) {
			return false;
		}
		final WalkingRouteLine line = new WalkingRouteLine(option.from.getLocation(),
				option.to.getLocation());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(new WalkingRouteResult(
							SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line)));
				}
			}
		});
		return true;
	}

	/** 释放检索，未送达的结果不再送达 */
	public void destroy() {
		listener = null;
	}
}
