/*
 * Tests the profile tab of the main screen. openTab starts the main screen and keeps it in main,
 * so opens can read the next activity that main started after a tap. The tests cover cached info
 * shown while the server fails and fresh info after a rename result, the screen each row and menu
 * item opens, a head icon that goes through pick, crop and upload, and the login prompts shown
 * when logged out.
 */
package com.solmelix.baizhehui.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.CommunitySelectActivity;
import com.solmelix.baizhehui.activity.FeedBackActivity;
import com.solmelix.baizhehui.activity.InviteMaActivity;
import com.solmelix.baizhehui.activity.JifenTiXianActivity;
import com.solmelix.baizhehui.activity.LoginActivity;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.activity.ModifyUserNameActivity;
import com.solmelix.baizhehui.activity.MyComtsActivity;
import com.solmelix.baizhehui.activity.MyJifenActivity;
import com.solmelix.baizhehui.activity.MySpeechsActivity;
import com.solmelix.baizhehui.activity.OpenStoreActivity;
import com.solmelix.baizhehui.activity.SaveAlipayActivity;
import com.solmelix.baizhehui.activity.SettingActivity;
import com.solmelix.baizhehui.activity.UserProtocolActivity;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;

import backend.Centre;

/** The profile tab: cached then fresh info, its rows and menu, the head icon, and login when logged out. */
public class CentreProfileTest extends CentreTest {
	/**
	 * Set by openTab; opens reads started activities from it, so openTab must run first.
	 */
	private MainActivity main;

	/** Starts the app's main screen and shows the profile tab. */
	private View openTab() throws Exception {
		main = start(MainActivity.class, MainActivity.createIntent(app));
		return showTab(main, 3).getView();
	}

	/** Taps a view and gives the class of the screen it starts. */
	private String opens(View view) {
		assertTrue(view.performClick());
		// Runs pending main-looper work, so a start that a click posts happens before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Null when the tap started nothing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void showsCachedThenServerInfoAndItsRowsOpenTheirScreens() throws Exception {
		String id = loginAs("13800000051", "小蒋", "secret1");
		Centre.givePoints(backend, id, 300);
		CacheDao cache = new CacheDao(app);
		// The cache holds a balance of 5 while the server holds 300, so the value shown tells
		// where the info came from.
		cache.addInfo("my_info", "{\"code\":\"0\",\"data\":{\"my_jifen\":\"5\"}}");
		cache.close();

		// 服务器出错时显示上次保存的信息
		String base = Constant.URL_BASE;
		// With the server failing during the open, the tab falls back to the cached 5. The name
		// still shows, and the login button is hidden.
		Constant.URL_BASE = base + "/down";
		View tab = openTab();
		Constant.URL_BASE = base;
		assertEquals("5", text(tab, R.id.tvJifen));
		assertEquals("小蒋", text(tab, R.id.tvMyName));
		assertEquals(View.GONE, tab.findViewById(R.id.loginBtn).getVisibility());

		// 改名回来后重新取信息
		assertEquals(ModifyUserNameActivity.class.getName(), opens(tab.findViewById(R.id.tvMyName)));
		// Handing back RESULT_OK for the rename makes the tab fetch again. The server is reachable
		// now, so 300 shows and the cached entry is overwritten.
		shadowOf(main).receiveResult(ModifyUserNameActivity.createIntent(main), Activity.RESULT_OK, null);
		waitFor(() -> "300".equals(text(tab, R.id.tvJifen)));
		cache = new CacheDao(app);
		assertTrue(cache.queryInfoByKey("my_info").getContent().contains("\"my_jifen\":\"300\""));
		cache.close();

		assertEquals(MyComtsActivity.class.getName(), opens(tab.findViewById(R.id.btnComments)));
		assertEquals(MySpeechsActivity.class.getName(), opens(tab.findViewById(R.id.btnSpeechs)));
		assertEquals(CommunitySelectActivity.class.getName(), opens(tab.findViewById(R.id.btnXiaoqu)));
		assertEquals(OpenStoreActivity.class.getName(), opens(tab.findViewById(R.id.btnStore)));
		assertEquals(SettingActivity.class.getName(), opens(tab.findViewById(R.id.btnSetting)));
		assertEquals(UserProtocolActivity.class.getName(), opens(tab.findViewById(R.id.btnXieyi)));
		assertEquals(InviteMaActivity.class.getName(), opens(tab.findViewById(R.id.btnMyMa)));
		assertEquals(SaveAlipayActivity.class.getName(), opens(tab.findViewById(R.id.btnAlipay)));
		assertEquals(MyJifenActivity.class.getName(), opens(tab.findViewById(R.id.btnMyJifen)));
		// Clicked a second time to read the "jifen" extra, which carries the fresh 300.
		assertTrue(tab.findViewById(R.id.btnMyJifen).performClick());
		assertEquals("300", shadowOf(main).getNextStartedActivity().getStringExtra("jifen"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.btnTixian).getVisibility());
		assertEquals(JifenTiXianActivity.class.getName(), opens(tab.findViewById(R.id.btnTixian)));

		assertTrue(tab.findViewById(R.id.category).performClick());
		// The category button opens a popup menu; since the user is logged in, its login item
		// reads "sign out".
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(app.getString(R.string.shop_top_menu_signout), text(menu, R.id.tvLogin));
		assertEquals(MessagesActivity.class.getName(), opens(menu.findViewById(R.id.tvMessage)));
		assertEquals(FeedBackActivity.class.getName(), opens(menu.findViewById(R.id.tvFeedback)));
	}

	@Test
	public void alipayRowOpensBeforeAnyInfoHasCome() throws Exception {
		loginAs("13800000053", "小韩", "secret1");
		String base = Constant.URL_BASE;
		Constant.URL_BASE = base + "/down";
		View tab = openTab();
		Constant.URL_BASE = base;
		// The Alipay row opens even though the info request failed.
		assertEquals(SaveAlipayActivity.class.getName(), opens(tab.findViewById(R.id.btnAlipay)));
	}

	@Test
	public void aNewHeadIconIsUploadedSavedAndShown() throws Exception {
		loginAs("13800000052", "小沈", "secret1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View tab = openTab();
		waitFor(() -> "0".equals(text(tab, R.id.tvJifen)));

		assertTrue(tab.findViewById(R.id.my_icon).performClick());
		// Item 0 of the icon dialog starts a picker wrapped in a chooser.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		// A picked content URI leads to a crop request. The crop result's 200×200 bitmap under
		// "data" is what gets uploaded.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		waitFor(() -> app.getString(R.string.my_user_icon_save_success).equals(toastText()));
		String image = myInfo().getString("large_image");
		// The uploaded image is served under the backend's /upload/ path, stored as large_icon,
		// and can be read back.
		assertTrue(image.startsWith(backend.baseUrl() + "/upload/"));
		waitFor(() -> image.equals(SpUtil.getInfo(app, "large_icon")));
		try (InputStream in = new URL(image).openStream()) {
			assertTrue(in.read() >= 0);
		}
	}

	@Test
	public void loggedOutTheTabOffersLogin() throws Exception {
		View tab = openTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.loginBtn).getVisibility());
		// Logged out, the tab shows the login button and an empty points label.
		assertEquals("", text(tab, R.id.tvJifen));

		assertTrue(tab.findViewById(R.id.btnComments).performClick());
		// Both a protected row and the icon ask the user to log in first. The dialog's positive
		// button and the login button each open LoginActivity.
		assertTrue(dialogShown("您还没有登录，是否现在登录？"));
		assertEquals(LoginActivity.class.getName(), opens(ShadowAlertDialog.getLatestAlertDialog()
				.getButton(android.app.AlertDialog.BUTTON_POSITIVE)));
		assertTrue(tab.findViewById(R.id.my_icon).performClick());
		assertTrue(dialogShown("您还没有登录，是否现在登录？"));
		assertEquals(LoginActivity.class.getName(), opens(tab.findViewById(R.id.loginBtn)));
	}
}
