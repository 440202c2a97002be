/*
 * Drives the main screen through its start-up and its exit path against the test backend. The
 * first test waits for the start to fetch a temporary user id and use it as the account id, then
 * for the update dialog. It then checks that the tab host opens on tab 1 and switches between
 * tabs, and runs the two-press back exit with System.exit trapped. The second test logs in first
 * and waits for the points balance that the screen stores.
 */
package com.solmelix.baizhehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;

import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.fragment.MyFragment;
import com.solmelix.baizhehui.fragment.ShopFragment;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;

/** The start: the main screen's tabs, version check, temporary user and my info. */
public class MainActivityTest extends BackendTest {

	@Test
	public void startTakesTemporaryUserOffersUpdateAndSwitchesTabs() throws Exception {
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		// The temporary id arrives asynchronously, so the test polls until it is no longer empty
		// instead of reading it once.
		waitFor(() -> !SpUtil.getInfo(app, "tempUserId").isEmpty());
		assertEquals(SpUtil.getInfo(app, "tempUserId"), AccountUtil.getUserId(app));
		waitFor(() -> dialogShown(app.getString(R.string.dialog_update_version_msg)));

		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// Tab 1 is the tab shown at start; tab 0 holds ShopFragment and tab 3 holds MyFragment.
		assertEquals(1, tabs.getCurrentTab());
		assertTrue(showTab(main, 0) instanceof ShopFragment);
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(showTab(main, 3) instanceof MyFragment);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the "press again" toast and keeps the activity running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(app.getString(R.string.click_again_exit), toastText());
		assertFalse(main.isFinishing());

		// A second back within 2 s clears the cached lists and exits the process.
		CacheDao cache = new CacheDao(app);
		// Seeds a cached entry so the test can check that the exit clears it.
		cache.addInfo("shop", "{}");
		SecurityManager before = System.getSecurityManager();
		// Replaces the security manager so that System.exit throws instead of ending the test JVM.
		// checkPermission is left empty so every other check passes, including the later reset in
		// the finally block.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the second press returned without calling System.exit.
			fail("no exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restored in finally so later tests run without the exit trap.
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
		assertFalse(cache.hasInfo("shop"));
		cache.close();
	}

	@Test
	public void loggedInStartLoadsAndStoresMyInfo() throws Exception {
		loginAs("13800000001", "小李", "secret1");
		start(MainActivity.class, MainActivity.createIntent(app));
		// A logged-in start loads the user's info and stores the balance; "0" is the balance this
		// account is expected to have. The temporary id stays empty.
		waitFor(() -> "0".equals(SpUtil.getInfo(app, "myJifen")));
		assertTrue(SpUtil.getInfo(app, "tempUserId").isEmpty());
	}
}
