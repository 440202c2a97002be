/*
 * Stand-in for the Baidu location SDK's BDLocationListener: the callback ShopFragment registers
 * on a LocationClient to get the fix (see LocationClient for where it comes from).
 */
package com.baidu.location;

/**
 * 定位结果监听
 */
public interface BDLocationListener {

	/** 定位结果，在主线程回调，不为 null（失败时 getLocType() 为 BDLocation.TypeNone） */
	void onReceiveLocation(BDLocation location);
}
