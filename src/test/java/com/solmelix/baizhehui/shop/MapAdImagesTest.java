/*
 * Tests three screens: a branch's map, an ad's page and the image viewer. branch() builds the
 * single branch both map tests pass in, and map() reads the BaiduMap out of the map view. The two
 * map tests differ only in whether a position was saved through SpUtil. With a saved position the
 * map has four markers and is centred between the two points; without one it has a single marker.
 * The ad tests expect backend data for ad 9001 and none for 1234.
 */
package com.solmelix.baizhehui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AdActivity;
import com.solmelix.baizhehui.activity.ImagesActivity;
import com.solmelix.baizhehui.activity.MarketMapActivity;
import com.solmelix.baizhehui.activity.ProComtActivity;
import com.solmelix.baizhehui.bean.ProDetailMarketDataBean;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;

import java.util.Arrays;

/** A branch's map with the walking route, an ad's page and its comments, the image viewer. */
public class MapAdImagesTest extends ShopTest {

	/**
	 * Both map tests use this branch, so the info window's text and the route's end position are
	 * checked against these name and latitude values.
	 */
	private static ProDetailMarketDataBean branch() {
		ProDetailMarketDataBean branch = new ProDetailMarketDataBean();
		branch.setSubmarket_name("惠民超市望京店");
		branch.setLatitude(40.0005f);
		branch.setLongtitude(116.4706f);
		return branch;
	}

	private static BaiduMap map(Activity screen) {
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void locatedMapShowsTheWalkingRouteFromMyPositionToTheMarket() throws Exception {
		// The saved position is stored as strings under these two keys, and its presence is what
		// makes the map draw the route.
		SpUtil.setInfo(app, "latitude", "40.0100");
		SpUtil.setInfo(app, "longtitude", "116.4800");
		MarketMapActivity screen = start(MarketMapActivity.class, MarketMapActivity.createIntent(app, branch()));
		BaiduMap map = map(screen);
		// the market, my position, then the route's start and end
		assertEquals(4, map.getMarkers().size());
		// onMarkerClick returns true once it has handled the tap, and the info window then holds a
		// Button carrying the branch name.
		assertTrue(map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(0)));
		assertEquals("惠民超市望京店", ((Button) map.getInfoWindow().getView()).getText().toString());
		// Marker 2 is the route's start at the saved position (40.0100), and marker 3 is its end
		// at the branch (40.0005).
		assertEquals(40.0100, map.getMarkers().get(2).getPosition().latitude, 1e-4);
		assertEquals(40.0005, map.getMarkers().get(3).getPosition().latitude, 1e-4);
		// The camera target is the midpoint of the two latitudes: (40.0100 + 40.0005) / 2 =
		// 40.00525, checked within 1e-4.
		assertEquals((40.0100 + 40.0005) / 2, map.getTarget().latitude, 1e-4);
	}

	@Test
	public void unlocatedMapShowsOnlyTheMarketNamedOnTap() throws Exception {
		// No position is saved in this test, so only the market's marker appears.
		MarketMapActivity screen = start(MarketMapActivity.class, MarketMapActivity.createIntent(app, branch()));
		BaiduMap map = map(screen);
		assertEquals(1, map.getMarkers().size());
		assertTrue(map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(0)));
		assertEquals("惠民超市望京店", ((Button) map.getInfoWindow().getView()).getText().toString());
	}

	@Test
	public void adPageShowsTheAdAndItsCommentsAndOpensTheCommentScreen() throws Exception {
		AdActivity screen = start(AdActivity.class, AdActivity.createIntent(app, "9001"));
		ListView list = (ListView) screen.findViewById(R.id.lvAd);
		// The title view exists only once the ad's header is in place, so the wait checks both the
		// header and the single comment row.
		waitFor(() -> screen.findViewById(R.id.title) != null && rows(list).getCount() == 1);
		View page = screen.getWindow().getDecorView();
		assertEquals("周末生鲜节", text(page, R.id.title));
		assertEquals("全场果蔬八折起", text(page, R.id.tvDec));
		assertTrue(text(page, R.id.tvDetail).contains("会员再享九五折"));
		// One comment is present, so the no-data text stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.tvNoData).getVisibility());

		click(screen, R.id.addComt);
		Intent write = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProComtActivity.class.getName(), write.getComponent().getClassName());
		// Ads open the comment screen with type FA4, whereas goods use FA1 elsewhere in these
		// tests.
		assertEquals("FA4", write.getStringExtra("type"));
	}

	@Test
	public void anUnknownAdShowsNoPage() throws Exception {
		AdActivity screen = start(AdActivity.class, AdActivity.createIntent(app, "1234"));
		// No header is added for an unknown ad, so the title view is absent rather than empty.
		assertNull(screen.findViewById(R.id.title));
		assertEquals(0, rows((ListView) screen.findViewById(R.id.lvAd)).getCount());
	}

	@Test
	public void imageViewerStartsOnTheImageTappedAndCountsPages() throws Exception {
		// The tapped path is the second of the three paths passed in.
		ImagesActivity screen = start(ImagesActivity.class, ImagesActivity.createIntent(app,
				Arrays.asList("/upload/1_a_small.jpg", "/upload/2_b_small.jpg", "/upload/3_c_small.jpg"), "/upload/2_b_small.jpg"));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
		// Pager items count from 0 and page labels from 1, so item 1 is shown as page 2 of 3.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2", ((TextView) screen.findViewById(R.id.curpage)).getText().toString());
		assertEquals("3", ((TextView) screen.findViewById(R.id.allpage)).getText().toString());
		// Changing the page updates the current-page label: item 2 becomes "3".
		pager.setCurrentItem(2);
		assertEquals("3", ((TextView) screen.findViewById(R.id.curpage)).getText().toString());

		// nothing to show: the viewer closes
		assertTrue(start(ImagesActivity.class, ImagesActivity.createIntent(app, null, null)).isFinishing());
	}
}
