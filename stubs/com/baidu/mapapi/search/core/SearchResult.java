/*
 * Stand-in for the Baidu map SDK's SearchResult: the base of the route results, carrying the
 * error code MarketMapActivity checks (result.error against SearchResult.ERRORNO values).
 */
package com.baidu.mapapi.search.core;

/**
 * 检索结果基类
 */
public class SearchResult {

	/**
	 * 检索结果状态
	 */
	public enum ERRORNO {
		/** 检索成功 */
		NO_ERROR,
		/** 起终点或途经点地址有岐义 */
		AMBIGUOUS_ROURE_ADDR
	}

	/** 结果状态 */
	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
