/*
 * Tests of the group-order screens run against the backend: one user opens an order through
 * openOrder, others log in and follow it, and the owner then moves it through its states on the
 * record screen. Each login, or switchTo, changes the current user stored by SpUtil, so every
 * later step acts as whoever logged in last. The helpers record, memberRecord, deal and receive
 * open and drive the record screens. memberRecord stores the intent it was started with in the
 * field asked, so that a test can later hand the detail screen's result back to the record.
 */
package com.solmelix.baizhehui.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.activity.MyDeliverGoodsActivity;
import com.solmelix.baizhehui.activity.OpenSpellActivity;
import com.solmelix.baizhehui.activity.ProComtActivity;
import com.solmelix.baizhehui.activity.SpellAddProActivity;
import com.solmelix.baizhehui.activity.SpellFollowTicketActivity;
import com.solmelix.baizhehui.activity.SpellRecordActivity;
import com.solmelix.baizhehui.activity.SpellRecordDetailActivity;
import com.solmelix.baizhehui.activity.SpellVillageActivity;
import com.solmelix.baizhehui.bean.MyDeliverGoodsDataListBean;
import com.solmelix.baizhehui.bean.SpellProDetailDataBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Spell;

/** Following an order, the owner's and the members' steps on its record, the service point's deliveries. */
public class SpellOrderTest extends SpellJobs {

	/**
	 * The intent the record screen started for its last member detail, set by memberRecord and
	 * overwritten by each call; a test passes it to receiveResult once the detail screen has
	 * finished.
	 */
	private Intent asked;

	/** Opens the record of a member's row (the record's list has a header) and gives the record detail. */
	private SpellRecordDetailActivity memberRecord(SpellRecordActivity record, int row) throws Exception {
		ListView list = (ListView) record.findViewById(R.id.lvLists);
		// Position and id are row + 1 because the record's list has a header view, so member row 2
		// (the third member) is clicked at position 3.
		list.performItemClick(rows(list).getView(row, null, list), row + 1, row + 1);
		// The record opens the detail screen for a result, so its intent is kept in asked and then
		// started as a real activity.
		asked = shadowOf(record).getNextStartedActivityForResult().intent;
		return start(SpellRecordDetailActivity.class, asked);
	}

	private SpellRecordActivity record(SpellVillageDataListBean order, int members) throws Exception {
		// Opens the record without the deliver-goods flag and returns only when the list holds
		// exactly the given number of members, so the reload has finished.
		SpellRecordActivity record = start(SpellRecordActivity.class, SpellRecordActivity.createIntent(app, order, false));
		ListView list = (ListView) record.findViewById(R.id.lvLists);
		waitFor(() -> rows(list).getCount() == members);
		return record;
	}

	/** The owner's step on the record: its button, confirmed; the order then reads the state. */
	private void deal(SpellRecordActivity record, int button, String state) throws Exception {
		click(record, button);
		// The owner's steps all share the same confirmation dialog, which must be accepted before
		// the request is sent.
		clickDialogOk(app.getString(R.string.spell_record_detail_deal_confirm));
		// The header is read again on each poll, so the wait ends only once the reloaded order
		// shows the new state.
		waitFor(() -> state.equals(text(head((ListView) record.findViewById(R.id.lvLists)), R.id.tvStatus)));
	}

	@Test
	public void followWithinWhatIsLeftAsksForPaymentAndJoinsTheRecord() throws Exception {
		loginInWangjing("13900000011", "赵团长");
		// The owner orders 2 shares of 5001, and the second login makes the follower the current
		// user for the rest of the test.
		openOrder("5001", "2");
		loginInWangjing("13900000012", "钱师傅");
		SpellVillageActivity village = start(SpellVillageActivity.class, SpellVillageActivity.createIntent(app, ""));
		ListView orders = (ListView) village.findViewById(R.id.lvLists);
		waitFor(() -> rows(orders).getCount() == 1);
		orders.performItemClick(rows(orders).getView(0, null, orders), 0, 0);
		SpellRecordActivity record = start(SpellRecordActivity.class, shadowOf(village).getNextStartedActivityForResult().intent);
		ListView list = (ListView) record.findViewById(R.id.lvLists);
		waitFor(() -> rows(list).getCount() == 1);

		click(record, R.id.addFollowBtn);
		ShadowActivity.IntentForResult asked = shadowOf(record).getNextStartedActivityForResult();
		// Built with a controller rather than start, so the screen can be paused and resumed after
		// it leaves for the payment page.
		ActivityController<SpellFollowTicketActivity> controller = Robolectric.buildActivity(SpellFollowTicketActivity.class, asked.intent).setup();
		SpellFollowTicketActivity ticket = controller.get();
		View screen = ticket.getWindow().getDecorView();
		// The shares already taken are the owner's 2.
		assertEquals("2", text(screen, R.id.tvPayed));
		type(ticket, R.id.etPayCnt, "3");
		assertEquals("￥1.50", text(screen, R.id.tvFreight));
		// The total is the freight plus three shares: 136.50 − 1.50 leaves 135.00, which is 45.00
		// per share.
		assertEquals("￥136.50", text(screen, R.id.tvTotalPrice));
		sendFollow(ticket);
		clickDialogOk(app.getString(R.string.spell_follow_pay_hint));
		waitFor(() -> dialogShown(app.getString(R.string.dialog_pay_msg)));
		clickDialogOk(app.getString(R.string.dialog_pay_msg));
		// The payment page is an http page of the backend, and the follow's member id is in its
		// query.
		Intent pay = started(ticket, "http");
		assertTrue(pay.getDataString().startsWith(backend.baseUrl() + "/pay/alipay?order_member_id="));
		controller.pause().resume();
		// Coming back from the payment page closes the ticket screen.
		assertTrue(ticket.isFinishing());

		// Handing the ticket's result code back makes the record reload, and the new member then
		// shows as its second row.
		shadowOf(record).receiveResult(asked.intent, shadowOf(ticket).getResultCode(), null);
		waitFor(() -> rows(list).getCount() == 2);
		View row = rows(list).getView(1, null, list);
		assertEquals("钱师傅", text(row, R.id.tvName));
		assertEquals("购买3份", text(row, R.id.tvPayCnt1));
		assertEquals("未托管货款", text(row, R.id.tvStatus));
		assertEquals("2单元", members(villageOrder().getOrder_id()).getJSONObject(1).getString("address"));
		// The ready count is 5: the owner's 2 plus the follower's 3.
		assertEquals("5", villageOrder().getReady_count());

		// the good mark, the alarm and the comment screen of the record
		click(record, R.id.tvZan);
		waitFor(() -> "赞(1)".equals(text(head(list), R.id.tvZan)));
		click(record, R.id.tvReport);
		clickDialogOk(app.getString(R.string.spell_detail_alarm_tip));
		waitFor(() -> app.getString(R.string.shop_comt_alarm_success).equals(toastText()));
		click(record, R.id.tvComt);
		// The comment screen is told the kind FA8.
		assertEquals("FA8", started(record, ProComtActivity.class).getStringExtra("type"));
	}

	@Test
	public void amountChosenInTheDialogIsFollowed() throws Exception {
		loginInWangjing("13900000051", "蒋团长");
		openOrder("5001", "2");
		loginInWangjing("13900000052", "沈先生");
		SpellVillageDataListBean order = villageOrder();
		SpellFollowTicketActivity ticket = start(SpellFollowTicketActivity.class, SpellFollowTicketActivity.createIntent(app, order));
		click(ticket, R.id.etPayCnt);
		AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ReflectionHelpers.getField(amount, "etAmount")).setText("3");
		amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		View screen = ticket.getWindow().getDecorView();
		assertEquals("3", text(screen, R.id.etPayCnt));
		// The same 3 shares give the same freight and total as when the amount is typed.
		assertEquals("￥1.50", text(screen, R.id.tvFreight));
		assertEquals("￥136.50", text(screen, R.id.tvTotalPrice));
		sendFollow(ticket);
		// Index 1 of members is the follower, since the owner comes first.
		assertEquals("3", members(order.getOrder_id()).getJSONObject(1).getString("amount"));
	}

	@Test
	public void ownerRefusesTheUnpaidMakesTheOrderAndEndsItOnceAllHaveTheGoods() throws Exception {
		String owner = loginInWangjing("13900000021", "孙团长");
		openOrder("5001", "2");
		String paid = loginInWangjing("13900000022", "周阿姨");
		SpellVillageDataListBean order = villageOrder();
		follow(order, "3");
		loginInWangjing("13900000023", "吴先生");
		follow(order, "1");
		// Only 周阿姨 (member 1) is marked paid, so 吴先生 stays unpaid.
		Spell.markPaid(backend, members(order.getOrder_id()).getJSONObject(1).getString("order_member_id"));

		switchTo(owner);
		SpellRecordActivity record = record(order, 3);
		ListView list = (ListView) record.findViewById(R.id.lvLists);
		assertEquals("已托管货款", text(rows(list).getView(1, null, list), R.id.tvStatus));
		click(record, R.id.btnChengdan);
		// 成单 is refused while the unpaid member is still on the order; it goes through at 538,
		// once he has been refused.
		assertTrue(dialogShown(app.getString(R.string.spell_record_chengdan_error_tip)));
		// Row 2 is 吴先生, the unpaid member, and the phone dialled is his.
		SpellRecordDetailActivity refused = memberRecord(record, 2);
		click(refused, R.id.btnPhone);
		clickDialogOk(app.getString(R.string.call_phone_tip));
		assertEquals("tel:13900000023", started(refused, "tel").getDataString());
		click(refused, R.id.btnJujue);
		clickDialogOk(app.getString(R.string.spell_record_detail_deal_confirm));
		waitFor(refused::isFinishing);
		// asked is still the intent from the memberRecord call above.
		shadowOf(record).receiveResult(asked, shadowOf(refused).getResultCode(), null);
		waitFor(() -> "被拒绝".equals(text(rows(list).getView(2, null, list), R.id.tvStatus)));

		deal(record, R.id.btnChengdan, "已成单");
		deal(record, R.id.btnGouhuo, "购货中");
		// the paying member has his goods before the owner's 收货, and keeps them after it
		receive(paid, 1);
		switchTo(owner);
		deal(record, R.id.btnDaohuo, "分货中");
		click(record, R.id.btnJieShu);
		// Ending is refused while the owner (row 0) has not yet confirmed his goods.
		assertTrue(dialogShown(app.getString(R.string.spell_record_end_error_tip)));

		receive(owner, 0);
		// The record is opened again with a fresh order from the list, so the new member states
		// are read.
		SpellRecordActivity done = record(villageOrder(), 3);
		ListView members = (ListView) done.findViewById(R.id.lvLists);
		assertEquals("已收货", text(rows(members).getView(1, null, members), R.id.tvStatus));
		deal(done, R.id.btnJieShu, "已完成");
		assertEquals(View.GONE, done.findViewById(R.id.btnView).getVisibility());

		// The paid member got five messages, oldest first.
		assertEquals("10 20 40 50 70", codes(ask("/pindanmsg/listPinDanMessage", "c_user_id=" + paid)));
	}

	/** A member confirms that he has the goods, on his own row of the record (row: its place in the list). */
	private void receive(String member, int row) throws Exception {
		switchTo(member);
		// Each member opens the record (three rows) and then his own row in it.
		SpellRecordDetailActivity own = memberRecord(record(villageOrder(), 3), row);
		click(own, R.id.btnShouhuo);
		clickDialogOk(app.getString(R.string.spell_record_detail_confirm_dialog_msg_1));
		waitFor(own::isFinishing);
	}

	/** The status codes of a page of messages, oldest first. */
	private static String codes(com.alibaba.fastjson.JSONObject answer) {
		StringBuilder codes = new StringBuilder();
		for (Object m : answer.getJSONObject("data").getJSONArray("list")) {
			// Inserting at the front reverses the page: entries 70, 50 give " 70" and then " 50
			// 70", and trim returns "50 70". An empty list gives "".
			codes.insert(0, " " + ((com.alibaba.fastjson.JSONObject) m).getString("app_data1"));
		}
		return codes.toString().trim();
	}

	@Test
	public void theStoreChosenAsServicePointConfirmsTheArrivalFromItsOwnersTab() throws Exception {
		String keeper = loginInWangjing("13900000031", "冯站长");
		// An identify code is requested first, so that saveMyService can be sent with the code the
		// backend issued for that phone.
		ask("/user/getIdentify", "phoneNumber=13900000031");
		ask("/myservice/saveMyService", "c_user_id=" + keeper, "ms.service_name=冯记便利店", "ms.catg_id=204",
				"ms.address=望京花园北门", "ms.phone=13900000031", "ms.small_image=" + backend.baseUrl() + "/img/store.jpg",
				"ms.region_id=110105000", "ms.latitude=40.0015", "ms.longtitude=116.4705",
				"phoneNumber=13900000031", "identifyCode=" + backend.identifyCode("13900000031"));
		String owner = loginInWangjing("13900000032", "郑团长");
		// Only the first order names the store as its service point; the second is opened without
		// one.
		openOrder("5003", "1", "冯记便利店");
		openOrder("5005", "1");
		// The order at index 1 of the owner's list is moved through success and buy by direct
		// backend calls, not through the screens.
		String orderId = ask("/pindan/listMyOrder", "c_user_id=" + owner).getJSONObject("data").getJSONArray("list").getJSONObject(1).getString("order_id");
		for (String step : new String[] {"success", "buy"}) {
			ask("/pindan/dealOrder", "c_user_id=" + owner, "order_id=" + orderId, "deal_type=" + step);
		}
		// The owner may not confirm arrival; the backend answers with its message as data.
		assertEquals("只有分货网点的店主可以确认到货", ask("/pindan/arrivalConfirm", "c_user_id=" + owner, "order_id=" + orderId).getString("data"));

		switchTo(keeper);
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		View my = showTab(main, 3).getView();
		// The deliver-goods button shows only once the my tab has loaded, so the test waits for it
		// before clicking.
		waitFor(() -> my.findViewById(R.id.btnDeliverGoods).getVisibility() == View.VISIBLE);
		assertTrue(my.findViewById(R.id.btnDeliverGoods).performClick());
		MyDeliverGoodsActivity deliver = next(main, MyDeliverGoodsActivity.class);
		ListView list = (ListView) deliver.findViewById(R.id.lvLists);
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("五常大米 5kg", text(rows(list).getView(0, null, list), R.id.tvName));
		rows(list).getView(0, null, list).findViewById(R.id.btnDaohuo).performClick();
		clickDialogOk(app.getString(R.string.my_deliver_goods_daohuo_confirm_dialog_msg));
		waitFor(() -> app.getString(R.string.my_deliver_goods_daohuo_success).equals(toastText()));
		// After the confirmation the item's state id becomes 45.
		waitFor(() -> "45".equals(((MyDeliverGoodsDataListBean) rows(list).getItem(0)).getOrder_state_id()));

		rows(list).getView(0, null, list).findViewById(R.id.btnDaohuo).performClick();
		clickDialogOk(app.getString(R.string.my_deliver_goods_daohuo_confirm_dialog_msg));
		// A second confirmation of the same order is refused with a toast.
		waitFor(() -> "该拼单当前不能确认到货".equals(toastText()));
		list.performItemClick(rows(list).getView(0, null, list), 0, 0);
		Intent toRecord = shadowOf(deliver).getNextStartedActivityForResult().intent;
		// The record opened from the deliveries carries the deliver-goods flag, and its header
		// shows 已到货.
		assertTrue(toRecord.getBooleanExtra("isFromDeliverGoods", false));
		SpellRecordActivity record = start(SpellRecordActivity.class, toRecord);
		waitFor(() -> "已到货".equals(text(head((ListView) record.findViewById(R.id.lvLists)), R.id.tvStatus)));
	}

	@Test
	public void rulesOfOpeningAndFollowingAndPayingOnTheRecord() throws Exception {
		String owner = loginInWangjing("13900000041", "陈团长");
		OpenSpellActivity open = start(OpenSpellActivity.class, OpenSpellActivity.createIntent(app, null));
		click(open, R.id.submitBtn);
		// Submitting with no goods chosen asks for an image first.
		assertTrue(dialogShown(app.getString(R.string.open_spell_add_img_hint)));
		SpellAddProActivity add = start(SpellAddProActivity.class, SpellAddProActivity.createIntent(app));
		click(add, R.id.saveBtn);
		assertTrue(dialogShown(app.getString(R.string.spell_add_pro_upload_tip)));
		open = start(OpenSpellActivity.class, OpenSpellActivity.createIntent(app,
				new SpellProDetailDataBean("5001", "赣南脐橙 10斤装", "68", "45", "", "2099-12-31 23:59:59", "10", "20")));
		type(open, R.id.etSelfbuy, "30");
		click(open, R.id.pickAddrBtn);
		pickAddress(open, "3号楼下");
		click(open, R.id.submitBtn);
		// An own amount of 30 is refused for this bean.
		assertTrue(dialogShown(app.getString(R.string.open_spell_pay_cnt_error)));
		openOrder("5001", "18");

		String buyer = loginInWangjing("13900000042", "褚女士");
		SpellVillageDataListBean order = villageOrder();
		SpellFollowTicketActivity ticket = start(SpellFollowTicketActivity.class, SpellFollowTicketActivity.createIntent(app, order));
		type(ticket, R.id.etPayCnt, "3");
		click(ticket, R.id.addressBtn);
		pickAddress(ticket, "2单元");
		click(ticket, R.id.submitBtn);
		// The owner's 18 plus 3 would be 21 shares, which is refused; the 2 shares followed next
		// bring the order to 20.
		assertTrue(dialogShown(app.getString(R.string.spell_follow_pay_cnt_error_2)));
		follow(order, "2");

		// his own entry on the record: pay (the payment page), then, once paid, pay no more
		SpellRecordDetailActivity own = memberRecord(record(villageOrder(), 2), 1);
		click(own, R.id.btnFukuan);
		// The first payment attempt reaches the payment question.
		waitFor(() -> dialogShown(app.getString(R.string.dialog_pay_msg)));
		Spell.markPaid(backend, members(order.getOrder_id()).getJSONObject(1).getString("order_member_id"));
		click(own, R.id.btnFukuan);
		// Once the member is marked paid, paying again gives the failure toast.
		waitFor(() -> app.getString(R.string.spell_record_detail_pay_fail).equals(toastText()));

		// the order is full: a late follower is refused by the server
		switchTo(owner);
		// The owner's success step is sent to the backend directly, so the screen check is left to
		// the late follower below.
		ask("/pindan/dealOrder", "c_user_id=" + owner, "order_id=" + order.getOrder_id(), "deal_type=success");
		loginInWangjing("13900000043", "卫先生");
		ticket = start(SpellFollowTicketActivity.class, SpellFollowTicketActivity.createIntent(app, order));
		type(ticket, R.id.etPayCnt, "1");
		click(ticket, R.id.addressBtn);
		pickAddress(ticket, "2单元");
		click(ticket, R.id.submitBtn);
		// The refusal comes from the server's answer to the submit, shown as a dialog with its
		// message.
		waitFor(() -> dialogShown("该拼团已结束，不能再跟团"));
	}
}
