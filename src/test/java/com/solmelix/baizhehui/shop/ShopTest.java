package com.solmelix.baizhehui.shop;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solmelix.baizhehui.BackendTest;

import org.junit.After;

/** Helpers of the shop jobs' tests: the location, list rows, the load-more footer, a pull on a view. */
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

	/** The list's own adapter (without its headers and footers). */
	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The row view of an item of the list's own adapter, as the list binds it. */
	protected static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	/** Whether the load-more footer holds its content (more pages to load). */
	protected static boolean footShown(ListView list) {
		android.view.ViewGroup foot = (android.view.ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		return foot.getChildCount() > 0;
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
