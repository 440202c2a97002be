/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings ShopFragment gives its
 * LocationClient. openGps chooses the kind of fix reported and isNeedAddress whether the address
 * fields are filled; the mode, coordinate type and timeout are taken and dropped (the fix is a
 * setting of this machine, answered at once, in the coordinates the setting is written in).
 */
package com.baidu.location;

/**
 * 定位参数
 */
public final class LocationClientOption {

	/**
	 * 定位模式
	 */
	public enum LocationMode {
		/** 高精度 */
		Hight_Accuracy
	}

	boolean openGps;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	/** 坐标类型，如 "bd09ll" */
	public void setCoorType(String coorType) {
	}

	/** 是否打开 GPS；打开时定位结果类型为 GPS 定位，否则为网络定位 */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** 是否需要地址（城市、省、街道等） */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/** 超时，毫秒 */
	public void setTimeOut(int timeOut) {
	}
}
