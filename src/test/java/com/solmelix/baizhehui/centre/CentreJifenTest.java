/*
 * Covers the points screens against a backend whose balance each test sets through login. The
 * goods list is paged and limited to what the balance can buy. An exchange needs an SMS code
 * issued by the backend, lowers both the stored and the server balance by the good's price, and
 * then appears in the payment history. Turning points into money converts 100 points to 1 yuan
 * (250 gives 2.5元), checks the amount against the balance, and needs an Alipay account on the
 * server.
 */
package com.solmelix.baizhehui.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ExchangeJifenActivity;
import com.solmelix.baizhehui.activity.JifenRuleActivity;
import com.solmelix.baizhehui.activity.JifenTiXianActivity;
import com.solmelix.baizhehui.activity.MyJifenActivity;
import com.solmelix.baizhehui.activity.MyJifenHistoryActivity;
import com.solmelix.baizhehui.bean.JifenGoodDataListBean;
import com.solmelix.baizhehui.bean.JifenHistoryDataBean;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;

import backend.Centre;

/** Points: goods for the balance, exchange with an SMS code, payment history, the rule, points to money. */
public class CentreJifenTest extends CentreTest {
	/**
	 * Shared because the exchange screen prefills it and backend.identifyCode looks up the issued
	 * code by it.
	 */
	private static final String PHONE = "13800000021";

	private String login(int points) throws Exception {
		String id = loginAs(PHONE, "小赵", "secret1");
		Centre.givePoints(backend, id, points);
		// Also written to myJifen, so the stored balance matches the server's before any screen
		// opens.
		SpUtil.setInfo(app, "myJifen", String.valueOf(points));
		return id;
	}

	/** Opens the exchange of the goods row at that position, as a tap on the row does. */
	private ExchangeJifenActivity openExchange(MyJifenActivity goods, int position) throws Exception {
		ListView list = (ListView) goods.findViewById(R.id.lvJifen);
		// Builds the row's view from the adapter and clicks that view, so the row's own click
		// listener starts the exchange rather than the list's item click.
		assertTrue(list.getAdapter().getView(position, null, list).performClick());
		Intent next = shadowOf(goods).getNextStartedActivity();
		assertEquals(ExchangeJifenActivity.class.getName(), next.getComponent().getClassName());
		// The captured intent is replayed into a real activity, so the row's extras reach the
		// exchange screen.
		return start(ExchangeJifenActivity.class, next);
	}

	@Test
	public void goodsArePagedAndAnExchangeShowsInThePaymentHistory() throws Exception {
		login(100000);
		MyJifenActivity goods = start(MyJifenActivity.class, MyJifenActivity.createIntent(app, "100000"));
		assertEquals("100000", ((TextView) goods.findViewById(R.id.my_jifen)).getText().toString());
		ListView list = (ListView) goods.findViewById(R.id.lvJifen);
		assertEquals(10, rows(list).getCount());
		assertTrue(footShown(list));
		scrollToEnd(list);
		assertEquals(12, rows(list).getCount());
		assertFalse(footShown(list));

		ExchangeJifenActivity exchange = openExchange(goods, 0);
		JifenGoodDataListBean good = (JifenGoodDataListBean) rows(list).getItem(0);
		assertEquals(good.getJifen_goods_name(), ((TextView) exchange.findViewById(R.id.tvName)).getText().toString());
		assertEquals(PHONE, ((TextView) exchange.findViewById(R.id.editPhone)).getText().toString());
		click(exchange, R.id.identyBtn);
		// Waits for the "code sent" toast before reading the code from the backend.
		waitFor(() -> app.getString(R.string.regist_get_identify_success).equals(toastText()));
		type(exchange, R.id.editIdenty, backend.identifyCode(PHONE));
		click(exchange, R.id.okBtn);
		waitFor(() -> dialogShown(app.getString(R.string.my_jifen_exchange_success)));
		// The new balance is the start minus the good's price; for a price of 1000, 99000 would be
		// left.
		int left = 100000 - Integer.parseInt(good.getPrice());
		assertEquals(String.valueOf(left), SpUtil.getInfo(app, "myJifen"));
		assertEquals(String.valueOf(left), myInfo().getString("my_jifen"));

		click(goods, R.id.historyBtn);
		Intent next = shadowOf(goods).getNextStartedActivity();
		assertEquals(MyJifenHistoryActivity.class.getName(), next.getComponent().getClassName());
		MyJifenHistoryActivity history = start(MyJifenHistoryActivity.class, next);
		assertEquals(String.valueOf(left), ((TextView) history.findViewById(R.id.my_jifen)).getText().toString());
		ListView paid = (ListView) history.findViewById(R.id.lvHistorys);
		// Exactly one payment, carrying the good's name and price, a serial number and a password.
		assertEquals(1, paid.getAdapter().getCount());
		JifenHistoryDataBean row = (JifenHistoryDataBean) paid.getAdapter().getItem(0);
		assertEquals(good.getJifen_goods_name(), row.getJifen_goods_name());
		assertEquals(good.getPrice(), row.getJifen_amount());
		assertFalse(row.getSerino().isEmpty());
		assertFalse(row.getPassword().isEmpty());
	}

	@Test
	public void exchangeNeedsTheCodeAndTheBalance() throws Exception {
		String me = login(1500);
		MyJifenActivity goods = start(MyJifenActivity.class, MyJifenActivity.createIntent(app, "1500"));
		ListView list = (ListView) goods.findViewById(R.id.lvJifen);
		// 只列出余额够兑换的商品
		assertEquals(6, rows(list).getCount());
		assertFalse(footShown(list));
		ExchangeJifenActivity exchange = openExchange(goods, 0);
		assertEquals("1000", ((JifenGoodDataListBean) rows(list).getItem(0)).getPrice());

		// Pressing OK with no code shows the hint dialog, with no wait because no request is sent.
		click(exchange, R.id.okBtn);
		assertTrue(dialogShown(app.getString(R.string.my_jifen_identify_hint)));
		// A wrong code is sent to the server, which answers with 验证码错误.
		type(exchange, R.id.editIdenty, "000000");
		click(exchange, R.id.okBtn);
		waitFor(() -> dialogShown("验证码错误"));

		// 列表之后积分用在了别处: 余额不够
		Centre.givePoints(backend, me, -1000);
		click(exchange, R.id.identyBtn);
		waitFor(() -> backend.identifyCode(PHONE) != null);
		type(exchange, R.id.editIdenty, backend.identifyCode(PHONE));
		click(exchange, R.id.okBtn);
		waitFor(() -> dialogShown("积分不足"));
		assertEquals("500", myInfo().getString("my_jifen"));
	}

	@Test
	public void ruleTextComesFromTheServer() throws Exception {
		login(0);
		JifenRuleActivity rule = start(JifenRuleActivity.class, JifenRuleActivity.createIntent(app));
		assertTrue(((TextView) rule.findViewById(R.id.tvRule)).getText().toString().startsWith("1. 注册、发帖"));
	}

	@Test
	public void pointsTurnIntoMoneyUpToTheBalance() throws Exception {
		String me = login(300);
		JifenTiXianActivity screen = start(JifenTiXianActivity.class, JifenTiXianActivity.createIntent(app, "300"));
		assertEquals("300", ((TextView) screen.findViewById(R.id.tvTotalJifen)).getText().toString());
		type(screen, R.id.etJifen, "250");
		// The money label follows the typed points at 100 points per yuan: 250 gives 2.5元.
		assertEquals("2.5元", ((TextView) screen.findViewById(R.id.tvMoney)).getText().toString());

		type(screen, R.id.etJifen, "");
		click(screen, R.id.submitBtn);
		// An empty amount gives hint 1, and 301 above the balance of 300 gives hint 2. Both are
		// checked without waiting, so neither sends a request.
		assertTrue(dialogShown(app.getString(R.string.jifen_ti_hint_1)));
		type(screen, R.id.etJifen, "301");
		click(screen, R.id.submitBtn);
		assertTrue(dialogShown(app.getString(R.string.jifen_ti_hint_2)));
		type(screen, R.id.etJifen, "200");
		click(screen, R.id.submitBtn);
		// 200 passes the screen's checks, but the server refuses it without an Alipay account, and
		// the balance stays 300.
		waitFor(() -> "请先设置支付宝账号".equals(toastText()));
		assertEquals("300", myInfo().getString("my_jifen"));

		// Saves the account directly on the backend. The same 200 then succeeds: 300 − 200 leaves
		// 100, and the screen finishes with RESULT_OK.
		assertEquals("0", ask("/mycenter/saveMyAlipay", "alipay_account=zhao@example.com", "username=赵六", "c_user_id=" + me).getString("code"));
		click(screen, R.id.submitBtn);
		waitFor(screen::isFinishing);
		assertEquals(app.getString(R.string.jifen_ti_success), toastText());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("100", myInfo().getString("my_jifen"));
	}
}
