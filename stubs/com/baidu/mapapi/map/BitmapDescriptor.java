/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for a marker, kept as the drawable
 * resource id it was made from (nothing is decoded, since nothing is drawn). recycle() only marks
 * it released, as MarketMapActivity calls it in onDestroy.
 */
package com.baidu.mapapi.map;

/**
 * 覆盖物图标，记录其图片资源 id
 */
public final class BitmapDescriptor {

	private final int resourceId;
	private boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** 图片资源 id */
	public int getResourceId() {
		return resourceId;
	}

	/** 释放图标，之后 isRecycled() 为 true */
	public void recycle() {
		recycled = true;
	}

	public boolean isRecycled() {
		return recycled;
	}
}
