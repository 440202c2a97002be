/*
 * Exercises the goods detail screen against backend data. detail() opens a good, waits for its
 * header and at least one list row, then settles. One list holds branch, comment and alike-good
 * rows in that order, and rowsOf() picks out the rows of one bean class. pickCondition() opens the
 * branch filter popup and clicks a menu row. Tests that mark or comment log in first, and the last
 * test checks that a blank comment and an unknown good are refused.
 */
package com.solmelix.baizhehui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.MarketMapActivity;
import com.solmelix.baizhehui.activity.ProComtActivity;
import com.solmelix.baizhehui.activity.ProDetailActivity;
import com.solmelix.baizhehui.activity.TextComtsListActivity;
import com.solmelix.baizhehui.bean.ProDetailCommentDataListBean;
import com.solmelix.baizhehui.bean.ProDetailLikeDataBean;
import com.solmelix.baizhehui.bean.ProDetailMarketDataBean;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A good's page: details, branches and their filters, comments, alike goods, favourite, mark, share. */
public class ProDetailTest extends ShopTest {

	private ProDetailActivity detail(String goodId) throws Exception {
		ProDetailActivity screen = start(ProDetailActivity.class, ProDetailActivity.createIntent(app, goodId));
		// The header (which holds tvName) and the list rows are both checked, because the screen
		// is not ready until both are present.
		waitFor(() -> screen.findViewById(R.id.tvName) != null && rows(list(screen)).getCount() > 0);
		settle();
		return screen;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.lvDetail);
	}

	/** The rows of the list of one kind (branches, comments or alike goods). */
	private static <T> List<T> rowsOf(ListView list, Class<T> kind) {
		// Filters the mixed list by class while keeping row order. With two branches, two comments
		// and two alike goods, asking for the comment class returns the two comments from rows 2
		// and 3.
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			if (kind.isInstance(rows(list).getItem(i))) {
				found.add(kind.cast(rows(list).getItem(i)));
			}
		}
		return found;
	}

	/** Picks row i of the branch filter menu. */
	private void pickCondition(ProDetailActivity screen, int i) throws Exception {
		click(screen, R.id.category);
		// The menu lives in the latest popup window, not in the activity's own views, so it is
		// found through the application's shadow.
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvProDetailMenu);
		menu.performItemClick(null, i, i);
		settle();
	}

	@Test
	public void detailShowsTheGoodItsBranchesCommentsAndAlikeGoods() throws Exception {
		// Logging in lets the favourite and mark labels reflect this user's state.
		loginAs("13800000010", "小张", "secret");
		ProDetailActivity screen = detail("4001");
		ListView list = list(screen);
		View page = screen.getWindow().getDecorView();
		assertEquals("惠民超市", text(page, R.id.tvTitle));
		assertEquals("农夫山泉矿泉水550ml", text(page, R.id.tvName));
		assertEquals("1.5", text(page, R.id.tvPrice));
		assertEquals("1.2", text(page, R.id.tvLowPrice));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tvSurprise).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.tvMember).getVisibility());
		assertEquals("收藏", text(page, R.id.tvFav));
		assertEquals("赞(0)", text(page, R.id.tvZan));

		// the market's branches in the city, nearest first; the comments, newest first; then alike goods
		List<ProDetailMarketDataBean> branches = rowsOf(list, ProDetailMarketDataBean.class);
		assertEquals(2, branches.size());
		assertEquals("惠民超市望京店", branches.get(0).getSubmarket_name());
		assertEquals("惠民超市中关村店", branches.get(1).getSubmarket_name());
		// Row 0 is the nearest branch, and its distance is shown in kilometres.
		assertEquals("2.5公里", text(row(list, 0), R.id.tvDistance));
		List<ProDetailCommentDataListBean> comments = rowsOf(list, ProDetailCommentDataListBean.class);
		assertEquals("价格实惠, 比别家便宜。", comments.get(0).getApp_data1());
		// Row 3 is the second comment, after two branch rows and one comment; its author is shown
		// as 匿名用户.
		assertEquals("匿名用户", text(row(list, 3), R.id.name));
		List<ProDetailLikeDataBean> alike = rowsOf(list, ProDetailLikeDataBean.class);
		assertEquals(2, alike.size());
		assertEquals("百家超市", alike.get(0).getMarketName());

		// the branch filters: within 3 km, in 海淀区, the nearest again
		pickCondition(screen, 2);
		// Menu row 2 leaves the one branch within 3 km.
		assertEquals(1, rowsOf(list, ProDetailMarketDataBean.class).size());
		pickCondition(screen, 5);
		assertEquals("惠民超市中关村店", rowsOf(list, ProDetailMarketDataBean.class).get(0).getSubmarket_name());
		// Filtering branches leaves the comments untouched, so there are still two.
		assertEquals(2, rowsOf(list, ProDetailCommentDataListBean.class).size());
		// Menu row 0 brings back both branches.
		pickCondition(screen, 0);
		assertEquals(2, rowsOf(list, ProDetailMarketDataBean.class).size());

		// a branch opens its map; an alike good replaces this page
		assertTrue(row(list, 0).findViewById(R.id.itemBtn).performClick());
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(MarketMapActivity.class.getName(), map.getComponent().getClassName());
		// Row 4 is the first alike good, after two branches and two comments, and it carries
		// goodId 4007.
		assertTrue(row(list, 4).findViewById(R.id.itemBtn).performClick());
		assertEquals("4007", shadowOf(screen).getNextStartedActivity().getStringExtra("goodId"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void goodMarkGoesOnAndOff() throws Exception {
		loginAs("13800000011", "小周", "secret");
		ProDetailActivity screen = detail("4003");
		View page = screen.getWindow().getDecorView();
		// The first tap on the mark button sets the mark and raises the count from 0 to 1.
		click(screen, R.id.btnZan);
		waitFor(() -> text(page, R.id.tvZan).equals("已赞(1)"));
		// the next visit shows the mark kept
		assertEquals("已赞(1)", text(detail("4003").getWindow().getDecorView(), R.id.tvZan));
		// A second tap removes the mark, and the count returns to 0.
		click(screen, R.id.btnZan);
		waitFor(() -> text(page, R.id.tvZan).equals("赞(0)"));
	}

	@Test
	public void aCommentShowsOnThePageAndTheFullListPages() throws Exception {
		loginAs("13800000012", "小陈", "secret");
		ProDetailActivity screen = detail("4001");
		click(screen, R.id.btnComment);
		Intent write = shadowOf(screen).getNextStartedActivity();
		// The comment screen is started with the exact intent the detail page launched, so it
		// receives this good's id and type.
		ProComtActivity comment = start(ProComtActivity.class, write);
		// The surrounding spaces are typed on purpose; the text shown later has them trimmed.
		type(comment, R.id.edit_input, "  很新鲜, 下次还买  ");
		click(comment, R.id.sendBtn);
		waitFor(comment::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		assertEquals(app.getString(R.string.pro_detail_comment_success), toastText());

		// RESULT_OK with no data is enough to make the page reload its comments, which the wait
		// below checks by the count reaching 3.
		shadowOf(screen).receiveResult(write, Activity.RESULT_OK, null);
		ListView list = list(screen);
		waitFor(() -> rowsOf(list, ProDetailCommentDataListBean.class).size() == 3);
		// Row 2 is the first comment after the two branches, and the newest comment comes first.
		View first = row(list, 2);
		assertEquals("小陈", text(first, R.id.name));
		assertEquals("很新鲜, 下次还买", text(first, R.id.content));

		// more than twenty: the page offers them all, twenty a page
		for (int i = 1; i <= 20; i++) {
			// Each call must answer code "0". Twenty more comments plus the two seeded and the one
			// just written make 23.
			assertEquals("0", ask("/common/saveEvaluation", "type=FA1", "service_id=4001", "content=第" + i + "条",
					"username=邻居").getString("code"));
		}
		screen = detail("4001");
		ListView again = list(screen);
		// Two branch rows are followed by twenty comments, so the last comment sits at row 2 + 20
		// - 1 = 21, and that row carries the more button.
		View last = row(again, 2 + 20 - 1);
		assertEquals(View.VISIBLE, last.findViewById(R.id.btnMoreComt).getVisibility());
		assertEquals("查看全部23条评论", text(last, R.id.tvMoreComt));
		assertTrue(last.findViewById(R.id.btnMoreComt).performClick());
		TextComtsListActivity all = start(TextComtsListActivity.class, shadowOf(screen).getNextStartedActivity());
		ListView comts = (ListView) all.findViewById(R.id.lvComts);
		// The full list's first page holds twenty rows with the newest first, so 第20条 is row 0.
		waitFor(() -> rows(comts).getCount() == 20);
		assertEquals("第20条", ((ProDetailCommentDataListBean) rows(comts).getItem(0)).getApp_data1());
		assertTrue(footShown(comts));
		scrollToEnd(comts);
		// Scrolling to the end loads the remaining 3, making 23, and row 22 is the oldest seeded
		// comment.
		waitFor(() -> rows(comts).getCount() == 23);
		assertEquals("水很好喝, 送货也快。", ((ProDetailCommentDataListBean) rows(comts).getItem(22)).getApp_data1());
		// With every comment loaded, the loading footer is hidden.
		assertFalse(footShown(comts));
	}

	@Test
	public void shareGoesToWeChatWhenInstalledElseByMessage() throws Exception {
		ProDetailActivity screen = detail("4001");
		click(screen, R.id.btnShare);
		ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		// WeChat counts as not installed by default, so the WeChat entry is hidden and sharing
		// goes by message.
		assertEquals(View.GONE, menu.findViewById(R.id.tvWechat).getVisibility());
		assertTrue(menu.findViewById(R.id.tvMessage).performClick());
		Intent sms = shadowOf(screen).getNextStartedActivity();
		// The SMS body starts with the market name, good name, price and date range, followed by a
		// newline, and ends with the good's id.
		assertTrue(sms.getStringExtra("sms_body").startsWith("惠民超市 农夫山泉矿泉水550ml 1.5 2025-01-01-2026-12-31\n"));
		assertTrue(sms.getStringExtra("sms_body").endsWith("goodId=4001"));

		// The property is set before the menu is opened again, so the second menu offers the
		// timeline entry.
		System.setProperty("stub.wechat.installed", "true");
		click(screen, R.id.btnShare);
		menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		assertTrue(menu.findViewById(R.id.tvCircle).performClick());
		// The request checked here is the last one sent through the WeChat API class.
		SendMessageToWX.Req req = StandInWXAPI.getLastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// The title is the same first line used in the SMS, without the newline.
		assertEquals("惠民超市 农夫山泉矿泉水550ml 1.5 2025-01-01-2026-12-31", req.message.title);
	}

	@Test
	public void emptyCommentsAndUnknownGoodsAreRefused() throws Exception {
		// an empty (or blank) comment is asked for and not sent
		ProComtActivity comment = start(ProComtActivity.class, ProComtActivity.createIntent(app, "4001", "FA1"));
		type(comment, R.id.edit_input, "   ");
		click(comment, R.id.sendBtn);
		assertTrue(dialogShown(app.getString(R.string.pro_detail_input_edit_hint)));
		assertFalse(comment.isFinishing());
		// Splitting on the id marker yields one more piece than there are matches. A count of 2
		// means only the two seeded evaluations exist, so nothing was saved.
		assertEquals(2, backend.held("evaluations").split("\"eval_obj_id\":\"4001\"").length - 1);

		// a good that isn't there shows no page
		ProDetailActivity gone = start(ProDetailActivity.class, ProDetailActivity.createIntent(app, "9999"));
		// An unknown good gets no header, so tvName is not found at all.
		assertEquals(null, gone.findViewById(R.id.tvName));
		assertEquals(0, rows(list(gone)).getCount());
	}
}
