package com.solmelix.baizhehui.shop;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solmelix.baizhehui.BackendTest;

import org.junit.After;

/** Helpers of the shop jobs' tests: the location and a pull on a view. */
public abstract class ShopTest extends BackendTest {

	@After
	public void clearStandIns() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
		System.clearProperty("stub.location.city");
		System.clearProperty("stub.wechat.installed");
	}

	/** Sets where the location stand-in reports this device to be. */
	protected void locateAt(String latitude, String longitude, String city) {
		System.setProperty("stub.location.latitude", latitude);
		System.setProperty("stub.location.longitude", longitude);
		System.setProperty("stub.location.city", city);
	}

	/** Drags a finger down the view from its top, as a pull to refresh. */
	protected void pullDown(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 1000; y += 60) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
		settle();
	}
}
