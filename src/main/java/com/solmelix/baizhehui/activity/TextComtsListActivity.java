/*
 * Shows a paged list of evaluations for the service_id and type passed in the launch Intent,
 * fetched by POST from /common/getEvaluation. Without a service_id the activity finishes before
 * any layout is set. Otherwise it binds views, attaches a footer, sets the adapter and requests
 * page 1, and later pages load when the list stops scrolling with its footer on screen. pageNum,
 * loadingMore and whether the footer holds content together decide whether another page is
 * fetched.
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
import com.solmelix.baizhehui.adapter.TextComtsListAdapter;
import com.solmelix.baizhehui.bean.ProDetailCommentBean;
import com.solmelix.baizhehui.logic.ProDetailParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class TextComtsListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private ImageView back;
	private TextView tvTitle;
	private ListView lvComts;
	private TextComtsListAdapter adapter;
	private String type, service_id;
	/**
	 * Server-reported current page; loadMoreComts asks for pageNum + 1 and only a parsed response
	 * moves it forward.
	 */
	private int pageNum = 1;
	private LinearLayout progresslay, foot;
	private RelativeLayout footContent;
	private LayoutInflater inflater;
	private TextView tvload;
	/**
	 * Guards against a second load-more request while one is pending; reset in both callbacks.
	 */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("type");
			service_id = intent.getStringExtra("service_id");
		}
		// A null or empty service_id ends here with no views bound, so none of the later setup
		// runs on that path.
		if (TextUtils.isEmpty(service_id))
			finish();
		else {
			setContentView(R.layout.activity_text_comts_list);
			initView();
			// Runs after initView, which supplies lvComts, and before initData sets the adapter,
			// since older ListView releases accept footers only before setAdapter.
			addFooter();
			initData();
			initAction();
			requestComments();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvComts = (ListView) findViewById(R.id.lvComts);
	}

	private void initData() {
		tvTitle.setText("");
		adapter = new TextComtsListAdapter(this);
		lvComts.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		lvComts.setOnScrollListener(this);
	}

	private void addFooter() {
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// The wrapper stays attached for good while showOrHideFoot swaps footContent in and out;
		// false keeps the footer row unselectable.
		lvComts.addFooterView(foot, null, false);
	}

	private void requestComments() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/getEvaluation";
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The status code is not checked here; any non-null body is parsed.
				if (responseBody != null) {
					String data = new String(responseBody);
					parseComments(data);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseComments(String result) {
		ProDetailCommentBean bean = ProDetailParse.parseProDetailComments(result);
		// Only code "0" changes anything, and pageNumber and totalPage must parse as integers.
		// Example: page 2 of 2 gives 2 > 2 false, so the footer empties and further loads stop.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			adapter.setDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	public static Intent createIntent(Context c, String type, String service_id) {
		final Intent intent = new Intent();
		intent.setClass(c, TextComtsListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("service_id", service_id);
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
		// getCount counts the footer row, so the last visible position equals getCount() - 1 only
		// when the footer is on screen after scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore
				&& foot.getChildCount() > 0) {
			loadingMore = true;
			updateFootView(true);
			loadMoreComts();
		}
	}

	private void updateFootView(boolean b) {
		if (b) {
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}

	private void showOrHideFoot(boolean b) {
		// Removing first avoids adding footContent again while it already has a parent.
		foot.removeAllViews();
		if (b) {
			foot.addView(footContent);
		}
	}

	private void loadMoreComts() {
		String url = Constant.URL_BASE + "/common/getEvaluation";
		// A failed or rejected response leaves pageNum unchanged, so the next bottom scroll
		// retries the same page.
		RequestParams params = createParams(pageNum + 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String data = new String(responseBody);
					parseMoreHistorys(data);
				}
				DialogUtils.getInstance().closeProgressDialog();
				// Cleared even when the parse changed nothing, so loading can be triggered again.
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

	private void parseMoreHistorys(String result) {
		final ProDetailCommentBean bean = ProDetailParse.parseProDetailComments(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// Appends the new page after the rows already shown.
			adapter.addDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	private RequestParams createParams(int pageNum) {
		final RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("service_id", service_id);
		// type and service_id come from the Intent and go with every page request; the parameter
		// shadows the field of the same name.
		params.put("pageNumber", pageNum);
		return params;
	}
}
