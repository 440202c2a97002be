package com.solmelix.baizhehui.spell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.OpenSpellActivity;
import com.solmelix.baizhehui.activity.SpellFollowTicketActivity;
import com.solmelix.baizhehui.activity.SpellProDetailActivity;
import com.solmelix.baizhehui.activity.SpellSelectPickAddrActivity;
import com.solmelix.baizhehui.activity.SpellSelectServicePointActivity;
import com.solmelix.baizhehui.activity.SpellVillageActivity;
import com.solmelix.baizhehui.bean.SpellServicePointDataListBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.utils.SpUtil;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The group-order jobs' common steps: a user of 望京花园, opening and following an order through their screens. */
abstract class SpellJobs extends BackendTest {
	private final java.util.Map<String, String[]> users = new java.util.HashMap<>();

	/** Logs in a user who has chosen 望京花园 (朝阳区) as his community and group-order community. */
	protected String loginInWangjing(String phone, String name) throws Exception {
		String id = loginAs(phone, name, "pwd" + phone.substring(7));
		users.put(id, new String[] {name, phone});
		ask("/community/selectCommunity", "c_user_id=" + id, "community_id=401");
		for (String prefix : new String[] {"", "spell_"}) {
			SpUtil.setInfo(app, prefix + "community_id", "401");
			SpUtil.setInfo(app, prefix + "community_name", "望京花园");
			SpUtil.setInfo(app, prefix + "community_lat", "40.0012");
			SpUtil.setInfo(app, prefix + "community_lng", "116.4701");
		}
		SpUtil.setInfo(app, "region_id", "110105000");
		SpUtil.setInfo(app, "spell_community_region_id", "110105000");
		return id;
	}

	/** Logs in again as a user logged in before (the community stays as chosen). */
	protected void switchTo(String id) {
		SpUtil.setInfo(app, "userId", id);
		SpUtil.setInfo(app, "userName", users.get(id)[0]);
		SpUtil.setInfo(app, "phoneNumber", users.get(id)[1]);
	}

	/** The order's members as the backend holds them (its record), the owner first. */
	protected com.alibaba.fastjson.JSONArray members(String orderId) throws Exception {
		return ask("/pindan/getOrderMembers", "order_id=" + orderId, "c_user_id=" + SpUtil.getInfo(app, "userId"))
				.getJSONObject("data").getJSONArray("orderMembers");
	}

	/** The next intent the screens started that passes the test (waiting for it; others passed over). */
	protected Intent started(Activity from, java.util.function.Predicate<Intent> test) throws Exception {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				found[0] = test.test(i) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The next intent the screens started for an activity of that type. */
	protected Intent started(Activity from, Class<? extends Activity> type) throws Exception {
		return started(from, i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
	}

	/** The next intent the screens started for a page of that scheme (tel, http, smsto). */
	protected Intent started(Activity from, String scheme) throws Exception {
		return started(from, i -> i.getData() != null && scheme.equals(i.getData().getScheme()));
	}

	/** Starts the next activity of that type the screens started. */
	protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		return start(type, started(from, type));
	}

	/** Picks the pick-up address (the user's community and the place typed) and hands it back to the screen. */
	protected void pickAddress(Activity from, String place) throws Exception {
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		SpellSelectPickAddrActivity pick = start(SpellSelectPickAddrActivity.class, asked.intent);
		type(pick, R.id.etLocal, place);
		click(pick, R.id.okBtn);
		shadowOf(from).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	/** Opens an order of the goods from its screen: own amount, pick-up address, confirmed; gives the open screen. */
	protected OpenSpellActivity openOrder(String goodsId, String amount) throws Exception {
		return openOrder(goodsId, amount, null);
	}

	/** The same, the goods delivered to the service point of that name when one is given. */
	protected OpenSpellActivity openOrder(String goodsId, String amount, String servicePoint) throws Exception {
		return sendOrder(openScreen(goodsId), amount, servicePoint);
	}

	/** The open screen of the goods, as the 开团 button of its detail screen opens it. */
	protected OpenSpellActivity openScreen(String goodsId) throws Exception {
		SpellProDetailActivity pro = start(SpellProDetailActivity.class, SpellProDetailActivity.createIntent(app, goodsId));
		waitFor(() -> pro.findViewById(R.id.tvName) != null);
		click(pro, R.id.openSpell);
		return next(pro, OpenSpellActivity.class);
	}

	/** Opens the order on the open screen: own amount, pick-up address, the service point if one is named, confirmed. */
	protected OpenSpellActivity sendOrder(OpenSpellActivity open, String amount, String servicePoint) throws Exception {
		type(open, R.id.etSelfbuy, amount);
		click(open, R.id.pickAddrBtn);
		pickAddress(open, "3号楼下");
		if (servicePoint != null) {
			chooseServicePoint(open, servicePoint);
		}
		click(open, R.id.submitBtn);
		clickDialogOk(app.getString(R.string.open_spell_tip));
		settle();
		return open;
	}

	/** Chooses the service point (a store) of that name from the list on the open screen. */
	protected void chooseServicePoint(OpenSpellActivity open, String name) throws Exception {
		click(open, R.id.fenGoodsBtn);
		ShadowActivity.IntentForResult asked = shadowOf(open).getNextStartedActivityForResult();
		SpellSelectServicePointActivity points = start(SpellSelectServicePointActivity.class, asked.intent);
		ListView list = (ListView) points.findViewById(R.id.lvLists);
		waitFor(() -> rows(list).getCount() > 0);
		int row = 0;
		while (!name.equals(((SpellServicePointDataListBean) rows(list).getItem(row)).getService_name())) {
			row++;
		}
		list.performItemClick(rows(list).getView(row, null, list), row, row);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		shadowOf(open).receiveResult(asked.intent, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
	}

	/** The first order of the user's community, as its list shows it. */
	protected SpellVillageDataListBean villageOrder() throws Exception {
		SpellVillageActivity village = start(SpellVillageActivity.class, SpellVillageActivity.createIntent(app, ""));
		ListView list = (ListView) village.findViewById(R.id.lvLists);
		waitFor(() -> rows(list).getCount() > 0);
		return (SpellVillageDataListBean) rows(list).getItem(0);
	}

	/** Follows the order with an amount through its ticket screen, up to the payment question; gives the screen. */
	protected SpellFollowTicketActivity follow(SpellVillageDataListBean order, String amount) throws Exception {
		SpellFollowTicketActivity ticket = start(SpellFollowTicketActivity.class, SpellFollowTicketActivity.createIntent(app, order));
		type(ticket, R.id.etPayCnt, amount);
		sendFollow(ticket);
		return ticket;
	}

	/** Picks the pick-up address on the ticket screen and sends the follow, up to the payment question. */
	protected void sendFollow(SpellFollowTicketActivity ticket) throws Exception {
		click(ticket, R.id.addressBtn);
		pickAddress(ticket, "2单元");
		click(ticket, R.id.submitBtn);
		waitFor(() -> dialogShown(app.getString(R.string.spell_follow_pay_hint)));
	}
}
