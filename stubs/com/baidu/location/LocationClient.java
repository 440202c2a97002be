/*
 * Stand-in for the Baidu location SDK's LocationClient, as ShopFragment uses it. There is no
 * positioning: start() reports, on the main looper, to every registered listener, the location set
 * on this machine by system properties:
 *   stub.location.latitude, stub.location.longitude  coordinates (decimal degrees); both must be
 *                                                     set and numbers for a fix
 *   stub.location.radius                              accuracy in metres (optional, default 0)
 *   stub.location.city, stub.location.province,
 *   stub.location.street, stub.location.addr          address fields (optional; given only when
 *                                                     the option asks for the address)
 * With a fix getLocType() is BDLocation.TypeNetWorkLocation (TypeGpsLocation if the option opened
 * GPS). Without one the listeners still get a BDLocation, with getLocType() BDLocation.TypeNone,
 * coordinates 0 and no address fields. stop() drops a report not yet delivered.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.os.Handler;

/**
 * 定位客户端
 */
public final class LocationClient {

	private final Handler handler;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** 开始定位，结果在主线程交给监听 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public boolean isStarted() {
		return started;
	}

	/** 停止定位，未送达的结果不再送达 */
	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** 读取本机设置的位置 */
	private BDLocation readLocation() {
		BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		Double latitude = readDouble("stub.location.latitude");
		Double longitude = readDouble("stub.location.longitude");
		if (latitude == null || longitude == null) {
			return location;
		}
		location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		location.latitude = latitude;
		location.longitude = longitude;
		Double radius = readDouble("stub.location.radius");
		location.radius = radius == null ? 0f : radius.floatValue();
		if (option.isNeedAddress) {
			location.city = System.getProperty("stub.location.city");
			location.province = System.getProperty("stub.location.province");
			location.street = System.getProperty("stub.location.street");
			location.addrStr = System.getProperty("stub.location.addr");
		}
		return location;
	}

	private static Double readDouble(String key) {
		String value = System.getProperty(key);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
