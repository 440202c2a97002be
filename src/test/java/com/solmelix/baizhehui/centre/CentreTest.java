package com.solmelix.baizhehui.centre;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.HttpUtils;

import org.apache.http.Header;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

/** Helpers of the centre's job tests: calls as the screens post them, dialogs, list rows and paging. */
public abstract class CentreTest extends BackendTest {

	/** Posts a call as the screens do (HttpUtils.post adds the user's ids) and gives the answer. */
	protected JSONObject post(String path, String... keyValues) throws Exception {
		RequestParams params = new RequestParams();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		final String[] body = new String[1];
		HttpUtils.post(Constant.URL_BASE + path, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				body[0] = new String(responseBody, StandardCharsets.UTF_8);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				body[0] = "{\"code\":\"failure " + statusCode + "\"}";
			}
		});
		waitFor(() -> body[0] != null);
		return JSON.parseObject(body[0]);
	}

	/** The logged-in user as the server holds it. */
	protected JSONObject myInfo() throws Exception {
		return post("/mycenter/getMyInfo").getJSONObject("data");
	}

	/** Presses OK on the dialog shown last. */
	protected void confirm() throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		settle();
	}

	/** The list's own adapter (without its header and footer). */
	protected ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Whether the load-more footer shows: the footer row holds its content. */
	protected boolean footShown(ListView list) {
		android.view.ViewGroup foot = (android.view.ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		return foot.getChildCount() > 0;
	}

	/** Scrolls the list to its end and lets it come to rest, as a user does to load the next page. */
	protected void scrollToEnd(ListView list, AbsListView.OnScrollListener screen) throws Exception {
		// The footer row can't be selected: the list's own last row brings it into view
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}
}
