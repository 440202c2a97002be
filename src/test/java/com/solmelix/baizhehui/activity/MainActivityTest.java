package com.solmelix.baizhehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.fragment.MyFragment;
import com.solmelix.baizhehui.fragment.ShopFragment;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The start: the main screen's tabs, version check, temporary user and my info. */
public class MainActivityTest extends BackendTest {

	@Test
	public void startTakesTemporaryUserOffersUpdateAndSwitchesTabs() throws Exception {
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		waitFor(() -> !SpUtil.getInfo(app, "tempUserId").isEmpty());
		assertEquals(SpUtil.getInfo(app, "tempUserId"), AccountUtil.getUserId(app));
		waitFor(() -> dialogShown(app.getString(R.string.dialog_update_version_msg)));

		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(1, tabs.getCurrentTab());
		((RadioGroup) main.findViewById(R.id.tab_rg_menu)).check(R.id.tab_rb_1);
		settle();
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof ShopFragment);
		((RadioGroup) main.findViewById(R.id.tab_rg_menu)).check(R.id.tab_rb_4);
		settle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("3") instanceof MyFragment);

		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals("设置", menu.getItem(0).getTitle().toString());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.click_again_exit), toastText());
		assertFalse(main.isFinishing());
	}

	@Test
	public void loggedInStartLoadsAndStoresMyInfo() throws Exception {
		loginAs("13800000001", "小李", "secret1");
		start(MainActivity.class, MainActivity.createIntent(app));
		waitFor(() -> "0".equals(SpUtil.getInfo(app, "myJifen")));
		assertTrue(SpUtil.getInfo(app, "tempUserId").isEmpty());
	}
}
