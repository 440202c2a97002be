/*
 * Stand-in for the Baidu location SDK's BDLocation: one location result, as LocationClient makes
 * it from this machine's settings. getLocType() tells the kind: TypeGpsLocation or
 * TypeNetWorkLocation for a fix, TypeNone when no location is set (then the coordinates are 0 and
 * the address fields null). Address fields are null unless the option asked for the address.
 */
package com.baidu.location;

/**
 * 定位结果
 */
public final class BDLocation {

	/** 没有定位结果 */
	public static final int TypeNone = 0;
	/** GPS 定位结果 */
	public static final int TypeGpsLocation = 1;
	/** 网络定位结果 */
	public static final int TypeNetWorkLocation = 2;

	int locType = TypeNone;
	String time;
	double latitude;
	double longitude;
	float radius;
	String city;
	String province;
	String street;
	String addrStr;

	BDLocation() {
	}

	/** 定位时间，格式 yyyy-MM-dd HH:mm:ss */
	public String getTime() {
		return time;
	}

	/** 结果类型，见 TypeXxx 常量 */
	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 精度半径，米 */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getStreet() {
		return street;
	}

	/** 详细地址 */
	public String getAddrStr() {
		return addrStr;
	}

	/** 速度，km/h；来自设置的位置不在移动，为 0 */
	public float getSpeed() {
		return 0f;
	}

	/** 卫星数；没有卫星参与，为 0 */
	public int getSatelliteNumber() {
		return 0;
	}

	/** 方向，度；没有方向，为 0 */
	public float getDirection() {
		return 0f;
	}

	/** 运营商；不经过运营商网络，为 0 */
	public int getOperators() {
		return 0;
	}
}
