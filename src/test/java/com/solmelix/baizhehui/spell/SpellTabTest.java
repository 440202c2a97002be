/*
 * Tests of the main screen's group-order tab under Robolectric. They check the first page of goods
 * and the paging footer, then the screens, dialogs and popup that the tab's entries open, both
 * before and after a user logs in at 望京花园.
 */
package com.solmelix.baizhehui.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.activity.SpellMsgsActivity;
import com.solmelix.baizhehui.activity.SpellNearbyActivity;
import com.solmelix.baizhehui.activity.SpellProDetailActivity;
import com.solmelix.baizhehui.activity.SpellVillageActivity;
import com.solmelix.baizhehui.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The group-order tab: its ads, the paged goods, and the screens its entries open. */
public class SpellTabTest extends SpellJobs {
	/**
	 * This prompt is compared as a literal string, not read from the app's resources.
	 */
	private static final String NO_LOGIN = "您还没有登录，是否现在登录？";

	/**
	 * The first page shows 10 goods and the footer. Scrolling to the end loads an 11th item and
	 * hides the footer, so the footer stays only while more goods remain.
	 */
	@Test
	public void tabPagesTheGoodsAndOpensItsScreens() throws Exception {
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> rows(list).getCount() == 10);
		View row = rows(list).getView(0, null, list);
		assertEquals("赣南脐橙 10斤装", text(row, R.id.tvName));
		assertEquals("热卖", text(row, R.id.tvHot));
		waitFor(() -> main.findViewById(R.id.adFlowView).getVisibility() == View.VISIBLE);

		assertTrue(footShown(list));
		scrollToEnd(list);
		waitFor(() -> rows(list).getCount() == 11);
		assertFalse(footShown(list));

		row.performClick();
		assertEquals("5001", started(main, SpellProDetailActivity.class).getStringExtra("goodId"));
		click(main, R.id.ivPindan2);
		started(main, SpellNearbyActivity.class);
		click(main, R.id.category);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.getContentView().findViewById(R.id.tvMsg).performClick());
		started(main, SpellMsgsActivity.class);
	}

	@Test
	public void entriesAskForACommunityOrALoginAndGoodsWithoutLinkSaySo() throws Exception {
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> rows(list).getCount() == 10);
		click(main, R.id.ivPindan1);
		assertTrue(dialogShown(app.getString(R.string.nearby_no_select_dialog_msg)));
		// Resetting the recorded dialogs before each click makes each check see a dialog raised by
		// that entry, not one left by the previous pass.
		for (int entry : new int[] {R.id.ivPindan3, R.id.ivPindan4, R.id.openSpellBtn}) {
			ShadowDialog.reset();
			click(main, entry);
			assertTrue(dialogShown(NO_LOGIN));
		}
		// Goods 5002 have no link, so the link button gives a dialog instead of a page. Opening an
		// order still needs a login.
		SpellProDetailActivity pro = start(SpellProDetailActivity.class, SpellProDetailActivity.createIntent(app, "5002"));
		waitFor(() -> pro.findViewById(R.id.tvName) != null);
		click(pro, R.id.tvProLink);
		assertTrue(dialogShown(app.getString(R.string.spell_pro_detail_pro_link_null)));
		click(pro, R.id.openSpell);
		assertTrue(dialogShown(NO_LOGIN));

		// Once a community is chosen, the first entry starts the village list instead of asking
		// for a community.
		loginInWangjing("13900000081", "尤女士");
		click(main, R.id.ivPindan1);
		started(main, SpellVillageActivity.class);
	}
}
