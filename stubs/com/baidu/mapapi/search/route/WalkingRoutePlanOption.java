/*
 * Stand-in for the Baidu map SDK's WalkingRoutePlanOption: the start (from) and end (to) of a
 * walking search, handed to RoutePlanSearch.walkingSearch.
 */
package com.baidu.mapapi.search.route;

/**
 * 步行路线规划参数
 */
public final class WalkingRoutePlanOption {

	PlanNode from;
	PlanNode to;

	/** 起点 */
	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	/** 终点 */
	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
