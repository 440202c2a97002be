package com.solmelix.baizhehui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.picker.Photo;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Base of the job tests: starts the backend stand-in in-process on a free port of this machine and
 * points Constant.URL_BASE at it (its pictures come as full addresses); helpers to drive screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	protected Backend backend;
	protected App app;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		Constant.URL_BASE = backend.baseUrl();
		app = (App) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopBackend() {
		backend.stop();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("stub.")) {
				System.clearProperty(key);
			}
		}
	}

	/** Runs the main looper until the condition holds (the backend answers on other threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException notYet) {
				// a view or answer that isn't there yet
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	/** Lets the calls in flight come back: idles until the backend has been quiet for a while. */
	protected void settle() throws Exception {
		settle(backend);
	}

	static void settle(Backend backend) throws Exception {
		long start = System.currentTimeMillis();
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() - start < 10000
				&& (System.currentTimeMillis() - start < 100 || !backend.quiet(200)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
	}

	/** Whether a dialog with that message has been shown. */
	protected boolean dialogShown(String message) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof android.app.AlertDialog
					&& message.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))) {
				return true;
			}
		}
		return false;
	}

	/** Presses OK on the shown dialog with that message. */
	protected void clickDialogOk(String message) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof android.app.AlertDialog
					&& message.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))) {
				((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no dialog: " + message);
	}

	/** The text of the screen's message bar (views.SnackBar), or null when it isn't shown. */
	protected String snackText(Activity activity) {
		android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
		View bar = content.getChildAt(content.getChildCount() - 1);
		return bar instanceof android.widget.TextView && bar.getVisibility() == View.VISIBLE
				? ((android.widget.TextView) bar).getText().toString() : null;
	}

	/** Scrolls a list to its end as a user would: every row laid out, then the scroll stops. */
	protected void scrollToEnd(android.widget.AbsListView list) throws Exception {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		((org.robolectric.shadows.ShadowAbsListView) org.robolectric.shadow.api.Shadow.extract(list)).getOnScrollListener()
				.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** Asks the backend directly, as the app would (form parameters "name=value"): the whole answer. */
	protected com.alibaba.fastjson.JSONObject ask(String path, String... params) throws Exception {
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + path).openConnection();
		http.setDoOutput(true);
		StringBuilder form = new StringBuilder();
		for (String p : params) {
			int eq = p.indexOf('=');
			form.append(form.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(p.substring(0, eq), "UTF-8"))
					.append('=').append(java.net.URLEncoder.encode(p.substring(eq + 1), "UTF-8"));
		}
		http.getOutputStream().write(form.toString().getBytes("UTF-8"));
		try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return com.alibaba.fastjson.JSON.parseObject(in.next());
		}
	}

	/** The text of the toast shown last (the app's toasts show it in their own view). */
	protected String toastText() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView() == null ? null : toast.getView().findViewById(R.id.tvToast);
		return view == null ? ShadowToast.getTextOfLatestToast() : ((android.widget.TextView) view).getText().toString();
	}

	/** The list's own adapter (without its headers and footers). */
	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The row view of an item of the list's own adapter, as the list binds it. */
	protected static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	/** The list's first row: the head the detail screens put in as a header. */
	protected static View head(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	/** Whether the load-more footer holds its content (more pages to load). */
	protected static boolean footShown(ListView list) {
		return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildCount() > 0;
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Shows tab i of the main screen (0 shop, 1 group orders, 2 circle, 3 my centre) as its button does; gives its fragment. */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T showTab(MainActivity main, int tab) throws Exception {
		int[] buttons = { R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4 };
		((RadioGroup) main.findViewById(R.id.tab_rg_menu)).check(buttons[tab]);
		settle();
		return (T) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
	}

	/** A picture file on the device, in the test's own cache folder. */
	protected File picture(String name) throws Exception {
		return picture(app.getCacheDir(), name);
	}

	protected static File picture(File folder, String name) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("picture " + name).getBytes("UTF-8"));
		}
		return file;
	}

	protected static Photo photo(File file) {
		Photo photo = new Photo();
		photo.imgPath = file.getAbsolutePath();
		return photo;
	}

	/** Chooses "相册" in the picture dialog that the add button opens: gives the picker's intent. */
	protected Intent openGallery(Activity activity, View addButton) {
		addButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Picks pictures with the grid's add button (its last cell): the picker answers with the whole selection. */
	protected void pickPhotos(Activity activity, GridView grid, Photo... photos) {
		int last = grid.getAdapter().getCount() - 1;
		Intent picker = openGallery(activity, grid.getAdapter().getView(last, null, grid).findViewById(R.id.addbtn));
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
				.putParcelableArrayListExtra("my.android.app.chooseimages.PHOTO_LIST", new ArrayList<>(Arrays.asList(photos))));
	}

	/** Registers and logs in a user through the backend, as the app stores the login. */
	protected String loginAs(String phone, String name, String pwd) throws Exception {
		String id = backend.createUser(phone, name, pwd);
		SpUtil.setInfo(app, "userId", id);
		SpUtil.setInfo(app, "userName", name);
		SpUtil.setInfo(app, "phoneNumber", phone);
		SpUtil.setBooleanInfo(app, "isLogin", true);
		return id;
	}
}
