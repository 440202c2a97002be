/*
 * Shows entries from the listMySpeech endpoint in a paged list fetched by POST. requestSpeechs
 * always asks for page one, and parseSpeechs passes that page to the adapter with setDatas.
 * Scrolling to the bottom while idle calls loadMoreSpeechs for pageNum + 1, and parseMoreSpeechs
 * appends the result. The footer's child count and the loadingMore flag gate further loads, and
 * ImageLoader is paused while the list moves and resumed when it stops. A RESULT_OK result for
 * request code 10009 reloads from page one.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.MySpeechsAdapter;
import com.solmelix.baizhehui.bean.MySpeechBean;
import com.solmelix.baizhehui.logic.MySpeechsParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class MySpeechsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private ImageView back;

	private ListView lvMySpeechs;

	/**
	 * Empty footer container that stays attached to the list; footContent inside it marks that
	 * another page exists.
	 */
	private LinearLayout foot;
	private RelativeLayout footContent;
	private TextView tvload;
	private LinearLayout progresslay;

	private LayoutInflater inflater;

	private MySpeechsAdapter adapter;

	/**
	 * Handed to the adapter alongside the list view.
	 */
	private LinearLayout nodata;

	/**
	 * Page number last reported by the server, overwritten from each successfully parsed response.
	 */
	private int pageNum = 1;

	/**
	 * Set when a scroll load starts and cleared in both callbacks, so only one scroll load runs at
	 * a time.
	 */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_speechs);
		initView();
		// The footer is added after initView finds the list and before initData sets the adapter,
		// the order that older Android versions require.
		addFooter();
		initData();
		initAction();

		requestSpeechs();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		lvMySpeechs = (ListView) findViewById(R.id.lvMySpeechs);
		nodata = (LinearLayout) findViewById(R.id.nodata);
	}

	private void initData() {
		adapter = new MySpeechsAdapter(this, lvMySpeechs, nodata);
		lvMySpeechs.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		lvMySpeechs.setOnScrollListener(this);
	}

	private void addFooter() {
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		lvMySpeechs.addFooterView(foot, null, false);
	}

	private void requestSpeechs() {
		if (!NetworkUtils.isConnect(this)) {
			DialogUtils.getInstance().showOkDialog(MySpeechsActivity.this, R.string.dialog_title, R.string.network_error);
			return;
		}
		DialogUtils.getInstance().showProgressDialog(MySpeechsActivity.this);

		String url = Constant.URL_BASE + "/mycenter/listMySpeech";

		// The page is fixed at 1 rather than taken from the field, so calling this again after
		// more pages were loaded starts the list over.
		RequestParams params = createParams(1);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String result = new String(responseBody);
					parseSpeechs(result);
				}
				// Closed after parsing, and on failure as well.
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});

	}

	private void parseSpeechs(String result) {
		MySpeechBean bean = MySpeechsParse.parseMySpeechs(result);
		if (bean != null) {
			// A null bean or a code other than "0" changes nothing, so the list, the counter and
			// the footer stay as they were.
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.setDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				// For example, pageNumber "2" and totalPage "2" give false, so the footer is
				// emptied and scroll loading stops.
				boolean canLoadMore = totalPage > pageNum;
				showOrHideFoot(canLoadMore);
			}
		}
	}

	private RequestParams createParams(int pageNumber) {
		RequestParams params = new RequestParams();
		params.put("pageNumber", pageNumber);
		return params;
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MySpeechsActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// getCount counts the footer too. With 20 speeches it is 21, so the footer at position
			// 20 must be the last visible row.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore) {
				// No footer content means the last page is already shown.
				if (foot.getChildCount() > 0) {
					loadingMore = true;
					updateFootView(true);

					loadMoreSpeechs();
				}
			}
		}

		// Runs on every state change, after the load check above; on idle it resumes image loading
		// whether or not a page load started.
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// 空闲状态
			ImageLoader.getInstance().resume();
			break;
		// There is no break, so touch scrolling falls through and pauses image loading just as a
		// fling does.
		case SCROLL_STATE_TOUCH_SCROLL:
			// 触摸后滚动
		case SCROLL_STATE_FLING:
			// 滑翔状态
			ImageLoader.getInstance().pause();
			break;
		}

	}

	private void updateFootView(boolean showLoading) {
		if (showLoading) {
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}

	private void showOrHideFoot(boolean show) {

		foot.removeAllViews();
		if (show) {
			foot.addView(footContent);
		}
	}

	private void loadMoreSpeechs() {
		String url = Constant.URL_BASE + "/mycenter/listMySpeech";

		// pageNum changes only when a response parses, so a failed request leaves it as it was and
		// the next bottom scroll retries the same page.
		RequestParams params = createParams(pageNum + 1);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String result = new String(responseBody);
					parseMoreSpeechs(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
				// Cleared in both callbacks so that the next bottom scroll can start a load.
				loadingMore = false;
				updateFootView(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
		});
	}

	private void parseMoreSpeechs(String result) {
		MySpeechBean bean = MySpeechsParse.parseMySpeechs(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				// Appends to the existing list, unlike parseSpeechs, which uses setDatas.
				adapter.addDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				boolean canLoadMore = totalPage > pageNum;
				showOrHideFoot(canLoadMore);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 10009 reloads the first page; other OK results do
		// nothing, and non-OK results go to the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10009:
				requestSpeechs();
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
