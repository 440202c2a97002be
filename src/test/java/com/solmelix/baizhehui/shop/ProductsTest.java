/*
 * Tests goods lists and the search screen. products() opens the list for an optional market and
 * key, then waits until the filter tabs become visible. filter() clicks an ExpandTabView tab, and
 * in the popup's first child clicks one row per ListView child, sending picks[i] to the i-th list,
 * then settles. Filters stack, so each pick narrows the rows the previous ones left. The search
 * tests cover the saved history, clearing it after a confirmation, an empty key and a key with no
 * goods.
 */
package com.solmelix.baizhehui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.FavsActivity;
import com.solmelix.baizhehui.activity.ProductsActivity;
import com.solmelix.baizhehui.activity.SearchActivity;
import com.solmelix.baizhehui.bean.ProductDataListBean;
import com.solmelix.baizhehui.bean.ShopMarketDataBean;
import com.solmelix.baizhehui.views.ExpandTabView;

import org.junit.Test;

/** Goods lists: a market's or a key's goods, paged and filtered; the search screen and its history. */
public class ProductsTest extends ShopTest {

	private ProductsActivity products(ShopMarketDataBean market, String key) throws Exception {
		ProductsActivity screen = start(ProductsActivity.class, ProductsActivity.createIntent(app, "", market, key));
		// The tabs become visible only after loading, so this wait is what marks the list as
		// ready.
		waitFor(() -> screen.findViewById(R.id.expandTab).getVisibility() == View.VISIBLE);
		return screen;
	}

	private static ListView list(ProductsActivity screen) {
		return (ListView) screen.findViewById(R.id.lvProducts);
	}

	private static String good(ListView list, int i) {
		return ((ProductDataListBean) rows(list).getItem(i)).getGoodId();
	}

	/** Opens filter tab i and picks the rows given (for the category filter: a category, then its sub-category). */
	private void filter(ExpandTabView tabs, int tab, int... picks) throws Exception {
		assertTrue(tabs.getChildAt(tab).performClick());
		// For the category tab the popup holds two lists, categories and then sub-categories, so
		// picks of (1, 0) choose category 1 and that category's first sub row.
		ViewGroup shown = (ViewGroup) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
		for (int i = 0; i < picks.length; i++) {
			((ListView) shown.getChildAt(i)).performItemClick(null, picks[i], picks[i]);
		}
		settle();
	}

	@Test
	public void goodsListPagesAndFiltersByTypeCategoryAndMarket() throws Exception {
		ProductsActivity screen = products(null, "");
		ListView list = list(screen);
		ExpandTabView tabs = (ExpandTabView) screen.findViewById(R.id.expandTab);
		assertEquals("全部", tabs.getTitle(0));
		assertEquals("分类", tabs.getTitle(1));
		assertEquals("超市", tabs.getTitle(2));

		// the city's twelve goods: ten, then the last two on scrolling
		assertEquals(10, rows(list).getCount());
		assertTrue(footShown(list));
		TextView shop = (TextView) row(list, 0).findViewById(R.id.shop);
		assertEquals("惠民超市", shop.getText().toString());
		scrollToEnd(list);
		assertEquals(12, rows(list).getCount());
		assertFalse(footShown(list));

		// type 惊喜: the four surprises
		filter(tabs, 0, 1);
		assertEquals("惊喜", tabs.getTitle(0));
		assertEquals(4, rows(list).getCount());
		// category 食品饮料 (all of it): the two drinks among them
		filter(tabs, 1, 1, 0);
		assertEquals("食品饮料", tabs.getTitle(1));
		assertEquals(2, rows(list).getCount());
		assertEquals("4001", good(list, 0));
		assertEquals("4007", good(list, 1));
		// market 百家超市: its one
		filter(tabs, 2, 2);
		assertEquals("百家超市", tabs.getTitle(2));
		assertEquals(1, rows(list).getCount());

		// Clicking the row starts the detail screen with that row's goodId.
		list.performItemClick(row(list, 0), 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals("4007", next.getStringExtra("goodId"));
	}

	@Test
	public void aMarketsGoodsKeepItsNameFilterBySubCategoryAndOfferTheMenu() throws Exception {
		ShopMarketDataBean market = new ShopMarketDataBean();
		market.setMarketId("3001");
		market.setMarketName("惠民超市");
		ProductsActivity screen = products(market, "");
		ListView list = list(screen);
		ExpandTabView tabs = (ExpandTabView) screen.findViewById(R.id.expandTab);
		// A given market fills the market tab's title with its name and limits the list to its own
		// goods.
		assertEquals("惠民超市", tabs.getTitle(2));
		assertEquals(6, rows(list).getCount());
		// Six goods fit on one page, so no footer is shown.
		assertFalse(footShown(list));

		// a sub-category (not the whole category): its one good
		filter(tabs, 1, 2, 1);
		assertEquals(1, rows(list).getCount());
		assertEquals("4003", good(list, 0));

		// the menu leads to the favourites
		click(screen, R.id.category);
		// The menu popup opened from the category button holds the favourites entry.
		assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvFav).performClick());
		assertEquals(FavsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchKeepsItsHistoryAndListsTheGoodsOfTheKey() throws Exception {
		SearchActivity search = start(SearchActivity.class, SearchActivity.createIntent(app));
		ListView history = (ListView) search.findViewById(R.id.lvHistory);
		// The no-data view stays visible while the history is empty.
		assertEquals(View.VISIBLE, search.findViewById(R.id.nodata).getVisibility());

		type(search, R.id.searchInput, "薯片");
		click(search, R.id.searchBtn);
		// Each search starts the goods list with its key in the searchKey extra.
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("薯片", next.getStringExtra("searchKey"));
		type(search, R.id.searchInput, "苹果");
		click(search, R.id.searchBtn);
		// The two searches leave two keys in the history, and the no-data view is hidden.
		assertEquals(2, rows(history).getCount());
		assertEquals(View.GONE, search.findViewById(R.id.nodata).getVisibility());

		// a saved key searches again
		assertTrue(row(history, 0).findViewById(R.id.itemBtn).performClick());
		ProductsActivity found = start(ProductsActivity.class, shadowOf(search).getNextStartedActivity());
		waitFor(() -> rows(list(found)).getCount() > 0);
		assertEquals(app.getString(R.string.search_result_title),
				((TextView) found.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(1, rows(list(found)).getCount());
		assertEquals("乐事薯片原味", ((ProductDataListBean) rows(list(found)).getItem(0)).getGoodName());

		// clearing the history, after the question
		assertTrue(row(history, 1).findViewById(R.id.clearHistory).performClick());
		// The history is only cleared once the confirmation dialog is accepted.
		clickDialogOk(app.getString(R.string.search_dialog_clear_hint));
		assertEquals(0, rows(history).getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.nodata).getVisibility());
	}

	@Test
	public void anEmptyKeyIsAskedForAndAKeyWithoutGoodsShowsNoData() throws Exception {
		SearchActivity search = start(SearchActivity.class, SearchActivity.createIntent(app));
		// With the input empty, a dialog asks for a key and no screen is started.
		click(search, R.id.searchBtn);
		assertTrue(dialogShown(app.getString(R.string.search_edit_hint)));
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		// A key with no goods shows the no-data view and hides the list.
		ProductsActivity found = products(null, "榴莲");
		assertEquals(View.VISIBLE, found.findViewById(R.id.nodata).getVisibility());
		assertEquals(View.GONE, list(found).getVisibility());
	}
}
