/*
 * Tests of the group-order screens, run under Robolectric through the calls of the base tests.
 * Each test logs users in at the 望京花园 community and opens or follows orders with the SpellJobs
 * helpers, so the backend holds the orders it checks. It then starts the screen under test from
 * its createIntent and waits for its list or views to load. Finally it asserts texts, the intents
 * the screen started, dialogs and toasts. State carries between steps only through the backend and
 * SpUtil, so the order of logins, orders and follows inside a test decides what each screen shows.
 */
package com.solmelix.baizhehui.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ProComtActivity;
import com.solmelix.baizhehui.activity.SpellDetailActivity;
import com.solmelix.baizhehui.activity.SpellFriendActivity;
import com.solmelix.baizhehui.activity.SpellHelpActivity;
import com.solmelix.baizhehui.activity.SpellIntegralExchangeActivity;
import com.solmelix.baizhehui.activity.SpellMsgsActivity;
import com.solmelix.baizhehui.activity.SpellMyActivity;
import com.solmelix.baizhehui.activity.SpellNearbyActivity;
import com.solmelix.baizhehui.activity.SpellProDetailActivity;
import com.solmelix.baizhehui.activity.SpellProLinkActivity;
import com.solmelix.baizhehui.activity.SpellProtocolActivity;
import com.solmelix.baizhehui.activity.SpellRecordActivity;
import com.solmelix.baizhehui.activity.SpellServicePointActivity;
import com.solmelix.baizhehui.activity.SpellVillageActivity;
import com.solmelix.baizhehui.activity.TextComtsListActivity;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The group-order lists (nearby, village, mine, friends'), the order and goods details, help, protocol, messages. */
public class SpellScreensTest extends SpellJobs {

	/**
	 * Waits for an exact row count, not a minimum, so a list that shows more rows than expected
	 * keeps the wait going just as one that shows fewer does.
	 */
	private ListView loaded(android.app.Activity screen, int list, int count) throws Exception {
		ListView lv = (ListView) screen.findViewById(list);
		waitFor(() -> rows(lv).getCount() == count);
		return lv;
	}

	/**
	 * The cast holds only for lists whose adapter holds SpellVillageDataListBean rows, such as the
	 * village, nearby and personal order lists used here.
	 */
	private static String name(ListView list, int row) {
		return ((SpellVillageDataListBean) rows(list).getItem(row)).getGoods_name();
	}

	/**
	 * The first user opens two orders, goods 5001 with 2 and then 5003 with 1. A second user of
	 * the same community then sees both orders. The 5001 order, opened first, sits at row 1 with
	 * 已拼2份, so the order opened later comes first in the list.
	 */
	@Test
	public void orderListsShowTheOrdersAndARowOpensItsRecord() throws Exception {
		loginInWangjing("13900000051", "蒋团长");
		openOrder("5001", "2");
		openOrder("5003", "1");
		loginInWangjing("13900000052", "沈阿姨");

		SpellVillageActivity village = start(SpellVillageActivity.class, SpellVillageActivity.createIntent(app, ""));
		ListView list = loaded(village, R.id.lvLists, 2);
		View row = rows(list).getView(1, null, list);
		assertEquals("赣南脐橙 10斤装", text(row, R.id.tvName));
		assertEquals("目标20份，已拼2份", text(row, R.id.tvSituation));
		assertEquals("盟主：蒋团长", text(row, R.id.tvOwner));
		// The row opens the record screen for a result and passes the row's own bean under the
		// extra "SpellVillageDataListBean".
		list.performItemClick(row, 1, 1);
		ShadowActivity.IntentForResult record = shadowOf(village).getNextStartedActivityForResult();
		assertEquals(SpellRecordActivity.class.getName(), record.intent.getComponent().getClassName());
		assertEquals(rows(list).getItem(1), record.intent.getSerializableExtra("SpellVillageDataListBean"));

		// An empty goods id lists all orders nearby, and "5001" narrows the list to that goods'
		// one order. Goods 5002 has no order, so its village list shows the nodata view instead.
		assertEquals("五常大米 5kg", name(loaded(start(SpellNearbyActivity.class, SpellNearbyActivity.createIntent(app, "")), R.id.lvLists, 2), 0));
		loaded(start(SpellNearbyActivity.class, SpellNearbyActivity.createIntent(app, "5001")), R.id.lvLists, 1);
		SpellVillageActivity none = start(SpellVillageActivity.class, SpellVillageActivity.createIntent(app, "5002"));
		waitFor(() -> none.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);

		// After the second user follows the 5001 order, that user's own list holds just that one
		// order. The friends' list holds both of the first user's orders.
		follow((SpellVillageDataListBean) rows(list).getItem(1), "1");
		assertEquals("赣南脐橙 10斤装", name(loaded(start(SpellMyActivity.class, SpellMyActivity.createIntent(app)), R.id.lvLists, 1), 0));
		SpellFriendActivity friends = start(SpellFriendActivity.class, SpellFriendActivity.createIntent(app));
		ListView friendOrders = loaded(friends, R.id.lvLists, 2);
		// A phone with no orders turns on the nodata view. Searching the first user's phone fills
		// the same ListView with its two rows again.
		type(friends, R.id.searchInput, "13900000099");
		click(friends, R.id.searchBtn);
		waitFor(() -> friends.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		type(friends, R.id.searchInput, "13900000051");
		click(friends, R.id.searchBtn);
		waitFor(() -> rows(friendOrders).getCount() == 2);
	}

	/**
	 * The 21 comments are saved with type FA8 and the order's id. The record screen shows only 1 +
	 * 20 rows, and its last row, index 20, carries the button that opens the full comment list for
	 * that type and service id.
	 */
	@Test
	public void recordWithMoreThanTwentyCommentsOpensThemAll() throws Exception {
		loginInWangjing("13900000053", "朱团长");
		openOrder("5001", "2");
		SpellVillageDataListBean order = villageOrder();
		for (int i = 1; i <= 21; i++) {
			ask("/common/saveEvaluation", "type=FA8", "service_id=" + order.getOrder_id(), "content=第" + i + "条", "username=邻居");
		}
		SpellRecordActivity record = start(SpellRecordActivity.class, SpellRecordActivity.createIntent(app, order, false));
		ListView list = loaded(record, R.id.lvLists, 1 + 20);
		assertTrue(row(list, 20).findViewById(R.id.btnMoreComt).performClick());
		Intent all = started(record, TextComtsListActivity.class);
		assertEquals("FA8", all.getStringExtra("type"));
		assertEquals(order.getOrder_id(), all.getStringExtra("service_id"));
	}

	/**
	 * Goods 5003 are opened with an amount of 2 and delivered to a service point. A second user
	 * then opens the detail, which shows the order id, the count 2, the owner's community and that
	 * service point.
	 */
	@Test
	public void orderDetailSharesCallsMarksReportsAndOpensTheCommentScreen() throws Exception {
		loginInWangjing("13900000061", "韩团长");
		openOrder("5003", "2", "望京便民服务站");
		loginInWangjing("13900000062", "杨大姐");
		SpellVillageDataListBean order = villageOrder();
		SpellDetailActivity detail = start(SpellDetailActivity.class, SpellDetailActivity.createIntent(app, "5003", order.getOrder_id()));
		waitFor(() -> detail.findViewById(R.id.tvSpellId) != null);
		assertEquals(order.getOrder_id(), text(detail.getWindow().getDecorView(), R.id.tvSpellId));
		assertEquals("2", text(detail.getWindow().getDecorView(), R.id.tvHasCnt));
		assertEquals("望京花园", text(detail.getWindow().getDecorView(), R.id.tvOwnCommunity));
		assertEquals("望京便民服务站", text(detail.getWindow().getDecorView(), R.id.tvServiceName));

		// The WeChat flag is read only while the share runs. It is cleared in finally because this
		// class does not extend ShopTest, whose @After would otherwise clear it, and a failed
		// click must not leave it set for later tests.
		System.setProperty("stub.wechat.installed", "true");
		try {
			click(detail, R.id.shareBtn);
			assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvWechat).performClick());
		} finally {
			System.clearProperty("stub.wechat.installed");
		}
		assertTrue(((WXWebpageObject) StandInWXAPI.getLastRequest().message.mediaObject).webpageUrl.endsWith("orderId=" + order.getOrder_id()));

		// The call is confirmed in a dialog first, and the tel intent then carries the order
		// owner's phone, not the viewer's.
		click(detail, R.id.btnPhone);
		clickDialogOk(app.getString(R.string.call_phone_tip));
		assertEquals("tel:13900000061", started(detail, "tel").getDataString());
		// The first mark on the order succeeds and the second by the same user gives the failure
		// toast, so a user can mark an order only once.
		click(detail, R.id.tvZan);
		waitFor(() -> app.getString(R.string.shop_comt_zan_success).equals(toastText()));
		click(detail, R.id.tvZan);
		waitFor(() -> app.getString(R.string.shop_comt_zan_fail).equals(toastText()));
		click(detail, R.id.tvReport);
		clickDialogOk(app.getString(R.string.near_store_detail_alarm_tip));
		waitFor(() -> app.getString(R.string.shop_comt_alarm_success).equals(toastText()));

		click(detail, R.id.tvComt);
		assertEquals("FA8", started(detail, ProComtActivity.class).getStringExtra("type"));
	}

	/**
	 * No user logs in until loginAs below, so the first mark gives the failure toast. After login
	 * the mark raises the count to 1 and disables the button.
	 */
	@Test
	public void goodsDetailShowsItsLinkSharesAndOpensItsOrders() throws Exception {
		SpellProDetailActivity pro = start(SpellProDetailActivity.class, SpellProDetailActivity.createIntent(app, "5001"));
		waitFor(() -> pro.findViewById(R.id.tvName) != null);
		View screen = pro.getWindow().getDecorView();
		assertEquals("赣南脐橙 10斤装", text(screen, R.id.tvName));
		assertEquals("产地直发, 坏果包赔", text(screen, R.id.tvDiscount));
		assertEquals("￥10", text(screen, R.id.tvFareFee));
		click(pro, R.id.tvProLink);
		Intent link = started(pro, SpellProLinkActivity.class);
		assertEquals("http://www.shop.example/goods/5001.html", link.getStringExtra("webUrl"));
		SpellProLinkActivity page = start(SpellProLinkActivity.class, link);
		assertEquals("http://www.shop.example/goods/5001.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		click(pro, R.id.shareBtn);
		assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvMessage).performClick());
		assertTrue(started(pro, "smsto").getStringExtra("sms_body").endsWith("goodId=5001"));
		click(pro, R.id.shenbianBtn);
		assertEquals("5001", started(pro, SpellNearbyActivity.class).getStringExtra("goods_id"));
		click(pro, R.id.tvZan);
		waitFor(() -> app.getString(R.string.shop_comt_zan_fail).equals(toastText()));
		loginAs("13900000053", "许女士", "pwd");
		click(pro, R.id.tvZan);
		// Stripping every non-digit compares only the count, whatever words the label puts around
		// it.
		waitFor(() -> "1".equals(text(screen, R.id.tvZan).replaceAll("\\D", "")));
		assertFalse(pro.findViewById(R.id.tvZan).isEnabled());
	}

	@Test
	public void helpProtocolMessagesAndTheOtherScreens() throws Exception {
		SpellHelpActivity help = start(SpellHelpActivity.class, SpellHelpActivity.createIntent(app));
		waitFor(() -> "3".equals(text(help.getWindow().getDecorView(), R.id.allpage)));
		assertEquals("1", text(help.getWindow().getDecorView(), R.id.curpage));
		SpellProtocolActivity protocol = start(SpellProtocolActivity.class, SpellProtocolActivity.createIntent(app));
		waitFor(() -> text(protocol.getWindow().getDecorView(), R.id.tvDetail).startsWith("拼单协议"));
		assertEquals("服务站自提", text(start(SpellServicePointActivity.class, SpellServicePointActivity.createIntent(app))
				.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals(app.getString(R.string.spell_integral_exchange_title), text(start(SpellIntegralExchangeActivity.class,
				SpellIntegralExchangeActivity.createIntent(app)).getWindow().getDecorView(), R.id.tvTitle));

		// The owner opens an order of 2, and a second user follows it with 1. Back as the owner,
		// the message row shows the follower, and the record it opens has a ready count of 2 + 1 =
		// 3.
		String owner = loginInWangjing("13900000071", "朱团长");
		openOrder("5001", "2");
		loginInWangjing("13900000072", "秦先生");
		follow(villageOrder(), "1");
		switchTo(owner);
		SpellMsgsActivity msgs = start(SpellMsgsActivity.class, SpellMsgsActivity.createIntent(app));
		ListView list = loaded(msgs, R.id.lvMsgs, 2);
		View row = rows(list).getView(0, null, list);
		assertEquals("秦先生", text(row, R.id.tvName));
		assertEquals("拼单状态：未托管货款", text(row, R.id.tvStatus));
		list.performItemClick(row, 0, 0);
		SpellVillageDataListBean order = (SpellVillageDataListBean) started(msgs, SpellRecordActivity.class)
				.getSerializableExtra("SpellVillageDataListBean");
		assertEquals("3", order.getReady_count());
	}
}
