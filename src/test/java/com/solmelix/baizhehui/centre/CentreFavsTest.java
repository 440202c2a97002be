/*
 * Exercises favourites and viewing history end to end. Each test opens goods' detail screens,
 * which record favourites (through the favourite button) and history. It then opens the favourites
 * or history list and checks the order, the tap target, long-press delete and clear-all. openGood
 * returns the detail's header once it has loaded, tap turns a row click into the good id of the
 * started detail screen, and delete confirms the long-press dialog. The last test seeds 12 goods
 * through direct backend calls to check paging, and checks that a guest records nothing.
 */
package com.solmelix.baizhehui.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.FavsActivity;
import com.solmelix.baizhehui.activity.HistoryActivity;
import com.solmelix.baizhehui.activity.ProDetailActivity;
import com.solmelix.baizhehui.bean.FavDataListBean;
import com.solmelix.baizhehui.bean.HistoryDataListBean;

import org.junit.Test;

/** Favourites and history: the goods the product screen records, listed, removed one by one and cleared. */
public class CentreFavsTest extends CentreTest {

	/** Opens a good's detail and gives its head (name, favourite button) once it has loaded. */
	private View openGood(String goodId) throws Exception {
		ProDetailActivity detail = start(ProDetailActivity.class, ProDetailActivity.createIntent(app, goodId));
		// The header is filled asynchronously after the detail loads, so the test waits for
		// children before any text is read from it.
		ViewGroup head = (ViewGroup) head((ListView) detail.findViewById(R.id.lvDetail));
		waitFor(() -> head.getChildCount() > 0);
		return head;
	}

	/** Opens the row's product as a tap on it does, and gives the good id it opens. */
	private String tap(android.app.Activity screen, ListView list, int position) {
		// getChildAt counts laid-out child rows, so the position must be a visible row. The
		// position is passed as both position and id.
		list.performItemClick(list.getChildAt(position), position, position);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProDetailActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("goodId");
	}

	/** Long-presses a row and confirms the delete. */
	private void delete(ListView list, int position, int hint) throws Exception {
		// The long-click listener is called directly with a null view. clickDialogOk then confirms
		// the dialog whose message is the given hint.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		clickDialogOk(app.getString(hint));
	}

	@Test
	public void favouritesFromTheProductScreenAreListedRemovedAndCleared() throws Exception {
		loginAs("13800000031", "小孙", "secret1");
		View head = openGood("4001");
		assertEquals(app.getString(R.string.pro_detail_key_fav), text(head, R.id.tvFav));
		assertTrue(head.findViewById(R.id.btnFav).performClick());
		waitFor(() -> app.getString(R.string.pro_detail_key_faved).equals(text(head, R.id.tvFav)));
		View other = openGood("4009");
		assertTrue(other.findViewById(R.id.btnFav).performClick());
		waitFor(() -> app.getString(R.string.pro_detail_key_faved).equals(text(other, R.id.tvFav)));
		View third = openGood("4012");
		assertTrue(third.findViewById(R.id.btnFav).performClick());
		waitFor(() -> app.getString(R.string.pro_detail_key_faved).equals(text(third, R.id.tvFav)));
		// Reopening 4001 still shows it as favoured, so the state is read back on a new screen
		// rather than kept by the old one.
		assertEquals(app.getString(R.string.pro_detail_key_faved), text(openGood("4001"), R.id.tvFav));

		FavsActivity favs = start(FavsActivity.class, FavsActivity.createIntent(app));
		ListView list = (ListView) favs.findViewById(R.id.lvFavs);
		assertEquals(3, rows(list).getCount());
		FavDataListBean first = (FavDataListBean) rows(list).getItem(0);
		assertEquals("东北大米5kg", first.getGoodName());
		assertEquals("百家超市", first.getMarketName());
		// Favourites are listed newest first: 4012 was favoured last, so it is row 0 and tapping
		// it opens 4012.
		assertEquals("4012", tap(favs, list, 0));

		delete(list, 0, R.string.favs_dialog_delete_hint);
		waitFor(() -> rows(list).getCount() == 2);
		// After 4012 is deleted, 4009 moves up to row 0.
		assertEquals("4009", ((FavDataListBean) rows(list).getItem(0)).getGoodId());
		// 商品页取消收藏
		View again = openGood("4009");
		// Clicking the button on a good that is already favoured removes the favourite, and the
		// label returns to the unfavoured text.
		assertTrue(again.findViewById(R.id.btnFav).performClick());
		waitFor(() -> app.getString(R.string.pro_detail_key_fav).equals(text(again, R.id.tvFav)));

		// A new screen loads the list again. Only 4001 remains after one delete and one unfavour.
		favs = start(FavsActivity.class, FavsActivity.createIntent(app));
		ListView left = (ListView) favs.findViewById(R.id.lvFavs);
		assertEquals(1, rows(left).getCount());
		click(favs, R.id.clearBtn);
		clickDialogOk(app.getString(R.string.favs_dialog_clear_hint));
		waitFor(() -> rows(left).getCount() == 0);
		// With no rows left, the no-data view shows and the clear button is hidden.
		assertEquals(View.VISIBLE, favs.findViewById(R.id.nodata).getVisibility());
		assertEquals(View.GONE, favs.findViewById(R.id.clearBtn).getVisibility());
	}

	@Test
	public void viewedGoodsAreListedNewestFirstDeletedAndCleared() throws Exception {
		loginAs("13800000032", "小周", "secret1");
		openGood("4003");
		openGood("4010");
		// Viewing 4003 twice still gives one row per good (2 rows), and the repeat view puts 4003
		// at the top.
		openGood("4003");

		HistoryActivity history = start(HistoryActivity.class, HistoryActivity.createIntent(app));
		ListView list = (ListView) history.findViewById(R.id.lvHistorys);
		assertEquals(2, rows(list).getCount());
		HistoryDataListBean first = (HistoryDataListBean) rows(list).getItem(0);
		assertEquals("红富士苹果500g", first.getGoodName());
		assertEquals("4003", tap(history, list, 0));

		delete(list, 0, R.string.historys_dialog_delete_hint);
		waitFor(() -> rows(list).getCount() == 1);
		// Deleting row 0 (4003) leaves the row for 4010.
		assertEquals("五花肉500g", ((HistoryDataListBean) rows(list).getItem(0)).getGoodName());

		click(history, R.id.clearBtn);
		clickDialogOk(app.getString(R.string.historys_dialog_clear_hint));
		waitFor(() -> rows(list).getCount() == 0);
		assertEquals(View.VISIBLE, history.findViewById(R.id.nodata).getVisibility());
	}

	@Test
	public void listsPageToTheirEndAndNeedALogin() throws Exception {
		// 未登录：商品页不记浏览历史，收藏不成
		View guest = openGood("4001");
		assertTrue(guest.findViewById(R.id.btnFav).performClick());
		// settle lets pending work run out. The label stays unfavoured because no user is logged
		// in.
		settle();
		assertEquals(app.getString(R.string.pro_detail_key_fav), text(guest, R.id.tvFav));
		// The backend holds an empty history, so viewing as a guest recorded nothing.
		assertEquals("[]", backend.held("history"));

		String me = loginAs("13800000033", "小吴", "secret1");
		// Goods 4001 to 4012 make 12 entries: addFavorite records a favourite and getGoodDetail
		// with the user id records a view, in that order, for each id.
		for (int i = 4001; i <= 4012; i++) {
			assertEquals("0", ask("/favorite/addFavorite", "good_id=" + i, "c_user_id=" + me).getString("code"));
			assertEquals("0", ask("/good/getGoodDetail", "good_id=" + i, "c_user_id=" + me).getString("code"));
		}
		FavsActivity favs = start(FavsActivity.class, FavsActivity.createIntent(app));
		ListView favList = (ListView) favs.findViewById(R.id.lvFavs);
		// The first page has 10 rows and a footer while more remain. Scrolling to the end loads
		// the other 2, and the footer goes.
		assertEquals(10, rows(favList).getCount());
		assertTrue(footShown(favList));
		scrollToEnd(favList);
		assertEquals(12, rows(favList).getCount());
		assertFalse(footShown(favList));

		HistoryActivity history = start(HistoryActivity.class, HistoryActivity.createIntent(app));
		ListView historyList = (ListView) history.findViewById(R.id.lvHistorys);
		assertEquals(10, rows(historyList).getCount());
		scrollToEnd(historyList);
		assertEquals(12, rows(historyList).getCount());
		// History is newest first, so 4001, viewed first, ends up last at index 11.
		assertEquals("4001", ((HistoryDataListBean) rows(historyList).getItem(11)).getGoodId());
		assertFalse(footShown(historyList));
	}
}
