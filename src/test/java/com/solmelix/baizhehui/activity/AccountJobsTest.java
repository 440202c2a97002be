/*
 * Drives the account screens end to end against the test backend that BackendTest provides.
 * fillRegistration opens a fresh registration screen and fills it, and the tests then click
 * buttons and wait for toasts, snackbars, dialogs or the screen finishing. Afterwards they check
 * what AccountUtil, SpUtil and CacheDao hold. Later steps in a test depend on earlier ones: a user
 * created or logged in first, or a setting screen whose started intent opens the next screen.
 */
package com.solmelix.baizhehui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.fragment.MyFragment;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Test;

/** The account jobs: register, login, passwords (changed from the settings), user name, settings, about, agreement, codes. */
public class AccountJobsTest extends BackendTest {

	/**
	 * Starts a new RegistActivity on every call and types the name, both passwords and the phone,
	 * leaving the code field empty, so each caller decides whether to request or type a code
	 * before clicking.
	 */
	private RegistActivity fillRegistration(String phone, String name, String pwd, String pwd2) throws Exception {
		RegistActivity regist = start(RegistActivity.class, RegistActivity.createIntent(app));
		type(regist, R.id.editUser, name);
		type(regist, R.id.editPwd, pwd);
		type(regist, R.id.editPwd2, pwd2);
		type(regist, R.id.editPhone, phone);
		return regist;
	}

	@Test
	public void registerWithSmsCodeThenLogin() throws Exception {
		RegistActivity regist = fillRegistration("13900000001", "小张同学", "secret1", "secret1");
		click(regist, R.id.identifyBtn);
		// The code exists on the backend only once the request has arrived, so the test waits for
		// it before reading it back two lines later; the toast then confirms the screen handled
		// the reply.
		waitFor(() -> backend.identifyCode("13900000001") != null);
		waitFor(() -> app.getString(R.string.regist_get_identify_success).equals(toastText()));
		type(regist, R.id.editIdentify, backend.identifyCode("13900000001"));
		click(regist, R.id.registBtn);
		// The registration screen finishing is the only sign here that registration succeeded;
		// login then runs on its own LoginActivity.
		waitFor(regist::isFinishing);

		LoginActivity login = start(LoginActivity.class, LoginActivity.createIntent(app, false));
		type(login, R.id.editPhone, "13900000001");
		type(login, R.id.editPwd, "secret1");
		click(login, R.id.loginBtn);
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(AccountUtil.isLogin(app));
		assertEquals("小张同学", AccountUtil.getUsername(app));
		assertEquals("13900000001", AccountUtil.getUserPhone(app));
		// After a successful login, no password is left in preferences under "userPwd"; the stored
		// value is the empty string.
		assertEquals("", SpUtil.getInfo(app, "userPwd"));
		// The "my_info" cache entry is written after login finishes, so it is polled; each poll
		// opens and closes its own CacheDao.
		waitFor(() -> {
			CacheDao cache = new CacheDao(app);
			boolean kept = cache.hasInfo("my_info");
			cache.close();
			return kept;
		});
	}

	@Test
	public void registrationAndLoginErrors() throws Exception {
		// An empty phone is caught as soon as the code button is clicked, so the snackbar is
		// checked without waiting.
		RegistActivity regist = fillRegistration("", "小张同学", "secret1", "secret1");
		click(regist, R.id.identifyBtn);
		assertEquals(app.getString(R.string.regist_hint_phone), snackText(regist));

		regist = fillRegistration("13900000002", "小张同学", "secret1", "secret2");
		// A made-up code is typed so that the password mismatch is the only local error left;
		// settle lets the click be handled before the snackbar is read.
		type(regist, R.id.editIdentify, "123456");
		click(regist, R.id.registBtn);
		settle();
		assertEquals(app.getString(R.string.regist_pwd_2_error), snackText(regist));

		// With the passwords matching, the request reaches the backend, which rejects the made-up
		// code; the screen stays open.
		type(regist, R.id.editPwd2, "secret1");
		click(regist, R.id.registBtn);
		waitFor(() -> dialogShown("验证码错误"));
		assertFalse(regist.isFinishing());

		backend.createUser("13900000003", "老用户", "oldpass");
		regist = fillRegistration("13900000003", "新用户名", "secret1", "secret1");
		click(regist, R.id.identifyBtn);
		waitFor(() -> dialogShown("该手机号已注册"));
		// The backend refuses a code for a phone that is already registered and keeps none for it.
		assertNull(backend.identifyCode("13900000003"));

		LoginActivity login = start(LoginActivity.class, LoginActivity.createIntent(app, false));
		// Clicking login with both fields empty shows a snackbar and sends no request.
		click(login, R.id.loginBtn);
		assertEquals(app.getString(R.string.login_empty_user), snackText(login));
		type(login, R.id.editPhone, "13900000003");
		type(login, R.id.editPwd, "wrong");
		click(login, R.id.loginBtn);
		waitFor(() -> dialogShown("手机号或密码错误"));
		assertFalse(AccountUtil.isLogin(app));
	}

	@Test
	public void forgottenAndChangedPasswords() throws Exception {
		backend.createUser("13900000004", "小周同学", "oldpass");
		ForgetPwdActivity forget = start(ForgetPwdActivity.class, ForgetPwdActivity.createIntent(app));
		type(forget, R.id.editUser, "别人的名字");
		type(forget, R.id.editPhone, "13900000004");
		click(forget, R.id.okBtn);
		waitFor(() -> dialogShown("用户名与手机号不匹配"));
		type(forget, R.id.editUser, "小周同学");
		click(forget, R.id.okBtn);
		waitFor(() -> dialogShown("新密码已发送到您的手机"));

		loginAs("13900000005", "小吴同学", "oldpass");
		SettingActivity setting = start(SettingActivity.class, SettingActivity.createIntent(app));
		click(setting, R.id.btnModifyPwd);
		// The modify screen is opened from the intent that SettingActivity started, so the
		// settings button's wiring is tested too.
		ModifyPwdActivity modify = start(ModifyPwdActivity.class, shadowOf(setting).getNextStartedActivity());
		type(modify, R.id.editUser, "小吴同学");
		type(modify, R.id.editOldPwd, "notmine");
		type(modify, R.id.editNewPwd, "newpass");
		// The second new password differs by one character and fails locally with the same message
		// the registration screen uses.
		type(modify, R.id.editNewPwd2, "newpas");
		click(modify, R.id.okBtn);
		assertEquals(app.getString(R.string.regist_pwd_2_error), snackText(modify));
		type(modify, R.id.editNewPwd2, "newpass");
		click(modify, R.id.okBtn);
		waitFor(() -> dialogShown("原密码错误"));
		type(modify, R.id.editOldPwd, "oldpass");
		click(modify, R.id.okBtn);
		waitFor(() -> dialogShown("密码修改成功"));

		// A login with the new password only succeeds if the change reached the backend.
		LoginActivity login = start(LoginActivity.class, LoginActivity.createIntent(app, false));
		type(login, R.id.editPhone, "13900000005");
		type(login, R.id.editPwd, "newpass");
		click(login, R.id.loginBtn);
		waitFor(login::isFinishing);
	}

	@Test
	public void userNameInviteCodeAndAlipay() throws Exception {
		loginAs("13900000006", "小郑同学", "secret1");
		ModifyUserNameActivity name = start(ModifyUserNameActivity.class, ModifyUserNameActivity.createIntent(app));
		type(name, R.id.editUser, "郑大厨");
		click(name, R.id.okBtn);
		waitFor(name::isFinishing);
		assertEquals("郑大厨", AccountUtil.getUsername(app));

		InviteMaActivity invite = start(InviteMaActivity.class, InviteMaActivity.createIntent(app));
		type(invite, R.id.etCode, "YQ2026");
		click(invite, R.id.saveBtn);
		waitFor(invite::isFinishing);
		assertEquals("YQ2026", AccountUtil.getInviteMa(app));

		SaveAlipayActivity alipay = start(SaveAlipayActivity.class, SaveAlipayActivity.createIntent(app, "", ""));
		type(alipay, R.id.etAccount, "zheng@example.org");
		click(alipay, R.id.saveBtn);
		// A missing user name is reported at once, with no wait, in a dialog carrying the hint
		// text.
		assertTrue(dialogShown(app.getString(R.string.alipay_hint_username)));
		type(alipay, R.id.etUsername, "郑大厨");
		click(alipay, R.id.saveBtn);
		waitFor(alipay::isFinishing);
		assertEquals("zheng@example.org", AccountUtil.getAlipay(app));
	}

	@Test
	public void settingsShowVersionCheckUpdateAndSignOut() throws Exception {
		loginAs("13900000007", "小王同学", "secret1");
		MainActivity main = start(MainActivity.class, MainActivity.createIntent(app));
		MyFragment my = showTab(main, 3);
		assertTrue(my.getView().findViewById(R.id.btnSetting).performClick());
		// The settings screen is started for a result; its intent is kept so the sign-out result
		// can be handed back to MainActivity below.
		Intent toSetting = shadowOf(main).getNextStartedActivityForResult().intent;

		SettingActivity setting = start(SettingActivity.class, toSetting);
		assertTrue(((TextView) setting.findViewById(R.id.tvVersion)).getText().toString().contains("1.0"));
		click(setting, R.id.btnVersion);
		waitFor(() -> dialogShown(app.getString(R.string.dialog_update_version_msg)));
		// Two dialogs are confirmed in order: the update prompt, then the background-download
		// notice. Only then does DownloadManager hold request 0.
		clickDialogOk(app.getString(R.string.dialog_update_version_msg));
		clickDialogOk("新版本安装包将在后台下载，下载完成后点击通知栏即可安装。");
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		String pkg = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
		assertTrue(pkg.startsWith(backend.baseUrl() + "/"));
		// Reading one byte shows the package URL is actually served by the test backend, not just
		// queued.
		try (java.io.InputStream in = new java.net.URL(pkg).openStream()) {
			assertTrue(in.read() >= 0);
		}
		click(setting, R.id.btnAbout);
		AboutActivity about = start(AboutActivity.class, shadowOf(setting).getNextStartedActivity());
		assertFalse(((TextView) about.findViewById(R.id.tvKefu)).getText().toString().isEmpty());

		click(setting, R.id.logoutBtn);
		clickDialogOk(app.getString(R.string.sign_out_tip));
		assertTrue(setting.isFinishing());
		// Robolectric does not route activity results by itself, so the sign-out result is
		// delivered by hand before the login state is checked.
		shadowOf(main).receiveResult(toSetting, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		assertFalse(AccountUtil.isLogin(app));
		assertTrue(SpUtil.getInfo(app, "userId").isEmpty());
	}

	@Test
	public void userAgreementPageLoadsFromAssets() throws Exception {
		UserProtocolActivity page = start(UserProtocolActivity.class, UserProtocolActivity.createIntent(app));
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webView);
		// The agreement page is loaded from the app's bundled assets rather than from the backend.
		assertEquals("file:///android_asset/html/UserProtocol.html", shadowOf(web).getLastLoadedUrl());
	}
}
