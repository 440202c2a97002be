package com.solmelix.baizhehui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AdActivity;
import com.solmelix.baizhehui.activity.CityActivity;
import com.solmelix.baizhehui.activity.LoginActivity;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.activity.ProDetailActivity;
import com.solmelix.baizhehui.activity.ProductsActivity;
import com.solmelix.baizhehui.activity.SearchActivity;
import com.solmelix.baizhehui.bean.ShopMarketDataBean;
import com.solmelix.baizhehui.fragment.ShopFragment;
import com.solmelix.baizhehui.refresh.PullToRefreshListView;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.views.InfiniteLoopViewPagerAdapter;
import com.solmelix.baizhehui.views.ViewFlowRec;

import org.junit.Test;

/** The shop tab: location, ads, markets with their surprises, recommendations, cache, refresh, city. */
public class ShopTabTest extends ShopTest {
	private MainActivity main;

	private ShopFragment openShopTab() throws Exception {
		main = start(MainActivity.class, MainActivity.createIntent(app));
		return showTab(main, 0);
	}

	private static ListView shopList(ShopFragment shop) {
		return ((PullToRefreshListView) shop.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static String market(ListView list, int i) {
		return ((ShopMarketDataBean) rows(list).getItem(i)).getMarketName();
	}

	@Test
	public void shopTabLocatesThenShowsAdsMarketsAndRecommendationsAndOpensThem() throws Exception {
		locateAt("40.0012", "116.4701", "北京市");
		ShopFragment shop = openShopTab();
		View view = shop.getView();
		ListView list = shopList(shop);
		waitFor(() -> rows(list).getCount() == 2);

		// the location is kept and sent as the device's power-on
		assertEquals("北京市", SpUtil.getInfo(app, "city_name"));
		assertEquals("40.0012", SpUtil.getInfo(app, "latitude"));
		assertTrue(backend.held("poweron").contains("\"latitude\":\"40.0012\""));

		// the city's markets, nearest first, five goods each with the surprises first
		assertEquals("惠民超市", market(list, 0));
		assertEquals("百家超市", market(list, 1));
		View row = row(list, 0);
		assertEquals("农夫山泉矿泉水550ml", text(row, R.id.tvName1));
		assertEquals("1.5", text(row, R.id.tvPrice1));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivSurp1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ivSurp5).getVisibility());

		// three ads turn in the pager; five recommended goods make two pages of three
		ViewPager ads = (ViewPager) view.findViewById(R.id.adViewPager);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals(3, ((InfiniteLoopViewPagerAdapter) ads.getAdapter()).getRealCount());
		// the pages wrap around: back from the first ad is the last, and the ends lead to the middle
		int first = ads.getCurrentItem();
		assertEquals(0, first % 3);
		ads.setCurrentItem(first - 1);
		assertEquals(2, ads.getCurrentItem() % 3);
		ads.setCurrentItem(0, false);
		assertTrue(ads.getCurrentItem() > 0);
		assertEquals(0, ads.getCurrentItem() % 3);
		ads.setCurrentItem(first, false);
		assertEquals(View.VISIBLE, view.findViewById(R.id.recommend_view).getVisibility());
		assertEquals(2, ((ViewFlowRec) view.findViewById(R.id.vfRecommend)).getAdapter().getCount());

		// an ad opens its page, a tile the good, the market its goods, the search box the search
		assertTrue(ads.getChildAt(0).performClick());
		assertEquals(AdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(row.findViewById(R.id.btn1).performClick());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ProDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4001", next.getStringExtra("goodId"));
		assertTrue(row.findViewById(R.id.marketBtn).performClick());
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3001", ((ShopMarketDataBean) next.getSerializableExtra("shopDataBean")).getMarketId());
		assertTrue(view.findViewById(R.id.searchInput).performClick());
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the menu offers a guest to log in
		assertTrue(view.findViewById(R.id.topRightMenu).performClick());
		assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvLogin).performClick());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shopTabShowsItsCacheFirstAndRefreshesFromTheServerOnPull() throws Exception {
		ListView first = shopList(openShopTab());
		waitFor(() -> rows(first).getCount() == 2);

		// another city is chosen, but the next start shows the cached lists without asking
		SpUtil.setInfo(app, "c_region_id", "310100000");
		ShopFragment shop = openShopTab();
		ListView list = shopList(shop);
		assertEquals(2, rows(list).getCount());
		assertEquals("惠民超市", market(list, 0));
		assertEquals(View.VISIBLE, shop.getView().findViewById(R.id.recommend_view).getVisibility());

		// a pull asks the server again, for the city now chosen
		pullDown(shop.getView().findViewById(R.id.pull_refresh_list));
		waitFor(() -> rows(list).getCount() == 1 && market(list, 0).equals("家和超市"));
	}

	@Test
	public void cityChoiceShowsTheLocatedCityAndReloadsTheTab() throws Exception {
		locateAt("40.0012", "116.4701", "北京");
		ShopFragment shop = openShopTab();
		ListView list = shopList(shop);
		waitFor(() -> rows(list).getCount() == 2);
		TextView tvCity = (TextView) shop.getView().findViewById(R.id.tvCity);
		assertEquals("北京", tvCity.getText().toString());

		assertTrue(tvCity.performClick());
		Intent pick = shadowOf(main).getNextStartedActivity();
		CityActivity city = start(CityActivity.class, pick);
		ListView cities = (ListView) city.findViewById(R.id.lvCity);
		waitFor(() -> rows(cities).getCount() == 2);
		// the header names the located city; the rows list the cities served
		assertEquals("北京市", ((TextView) city.findViewById(R.id.tvLocal)).getText().toString());
		assertEquals("上海市", ((TextView) row(cities, 1).findViewById(R.id.tvCity)).getText().toString());
		cities.performItemClick(row(cities, 1), 2, 1);
		assertTrue(city.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		assertEquals("310100000", SpUtil.getInfo(app, "c_region_id"));

		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
		waitFor(() -> rows(list).getCount() == 1 && market(list, 0).equals("家和超市"));
		assertEquals("上海市", tvCity.getText().toString());
	}

	@Test
	public void withoutLocationOrMarketsTheTabStillLoadsAndSaysSo() throws Exception {
		// no location: the default position and city are used
		ShopFragment shop = openShopTab();
		ListView list = shopList(shop);
		waitFor(() -> rows(list).getCount() == 2);
		assertEquals("北京", text(shop.getView(), R.id.tvCity));
		assertTrue(TextUtils.isEmpty(SpUtil.getInfo(app, "city_name")));

		// a city without markets: the list empties and the user is told
		SpUtil.setInfo(app, "c_region_id", "999999999");
		pullDown(shop.getView().findViewById(R.id.pull_refresh_list));
		waitFor(() -> rows(list).getCount() == 0);
		assertEquals(app.getString(R.string.load_data_error), toastText());
		assertEquals(View.GONE, shop.getView().findViewById(R.id.recommend_view).getVisibility());
	}
}
