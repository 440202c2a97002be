/*
 * Shows a paged list of goods fetched by POST from the listJiFenGoods endpoint, with the value
 * from the "jifen" extra shown in the header. onCreate requests page one, and parseGoods passes it
 * to the adapter and records the page number and whether more pages exist. Scrolling to the bottom
 * while the list is idle calls loadMoreJifens for pageNum + 1, and parseMoreJifens appends that
 * page. The footer's child count and the loadingMore flag together gate further loads, so only one
 * scroll-started request runs at a time.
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
import com.solmelix.baizhehui.adapter.MyJifenAdapter;
import com.solmelix.baizhehui.bean.JifenGoodBean;
import com.solmelix.baizhehui.logic.MyJifenParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MyJifenActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private ImageView back;

	private ListView lvJifen;

	/**
	 * Empty wrapper that stays registered as the list footer; footContent is added to it or
	 * removed from it, so a child count above zero means another page can be fetched.
	 */
	private LinearLayout foot;
	private RelativeLayout footContent;
	private TextView tvload;
	private LinearLayout progresslay;

	private TextView my_jifen;

	private TextView historyBtn;
	private TextView tvJifenRule;

	private LayoutInflater inflater;

	private MyJifenAdapter adapter;

	/**
	 * Taken from the launching intent's "jifen" extra; a missing or empty value makes onCreate
	 * finish without building the screen.
	 */
	private String jifen;

	/**
	 * Last page number reported by the server, starting at 1; the next scroll load asks for this
	 * plus one.
	 */
	private int pageNum = 1;
	/**
	 * True from the start of a scroll-started load until either HTTP callback runs, which blocks
	 * repeat loads in between.
	 */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			jifen = intent.getStringExtra("jifen");
		}
		// setContentView and all setup run only when the extra is present; otherwise the activity
		// closes with no views created.
		if (TextUtils.isEmpty(jifen)) {
			finish();
		} else {
			setContentView(R.layout.activity_my_jifen);
			initView();
			// addFooter needs lvJifen from initView, and it runs before the setAdapter call in
			// initData because older Android versions reject footers added after an adapter is
			// set.
			addFooter();
			initData();
			initAction();

			requestJifenGoods();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		// This local shadows the field. The stored "myJifen" value is shown on each resume, but
		// the first successful page response later writes the field value over it.
		String jifen = SpUtil.getInfo(this, "myJifen");
		if (!TextUtils.isEmpty(jifen)) {
			my_jifen.setText(jifen);
		}

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		lvJifen = (ListView) findViewById(R.id.lvJifen);
		my_jifen = (TextView) findViewById(R.id.my_jifen);
		historyBtn = (TextView) findViewById(R.id.historyBtn);
		tvJifenRule = (TextView) findViewById(R.id.tvJifenRule);
	}

	private void initData() {
		adapter = new MyJifenAdapter(this);
		lvJifen.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		lvJifen.setOnScrollListener(this);
		historyBtn.setOnClickListener(this);
		tvJifenRule.setOnClickListener(this);
	}

	private void addFooter() {
		inflater = getLayoutInflater();
		// Both layouts are inflated with no parent; only foot is attached to the list, and it is
		// marked not selectable.
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		lvJifen.addFooterView(foot, null, false);
	}

	private void requestJifenGoods() {
		if (!NetworkUtils.isConnect(this)) {
			DialogUtils.getInstance().showOkDialog(MyJifenActivity.this, R.string.dialog_title, R.string.network_error);
			return;
		}
		DialogUtils.getInstance().showProgressDialog(MyJifenActivity.this);

		String url = Constant.URL_BASE + "/myjifen/listJiFenGoods";

		// pageNum is still 1 here, because this is only called from onCreate, so this fetches the
		// first page.
		RequestParams params = createParams(pageNum);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					// Decodes the body with the platform default charset.
					String result = new String(responseBody);
					parseGoods(result);
				}
				// The dialog is closed after parsing, and in onFailure too, so it does not outlast
				// the response.
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});

	}

	private void parseGoods(String result) {
		JifenGoodBean bean = MyJifenParse.parseJifenGoods(result);
		if (bean != null) {
			// Only a code of "0" counts as success; any other code, or a null bean, leaves the
			// list, the counter and the footer unchanged.
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.setDatas(bean.getData().getList());
				my_jifen.setText(jifen);
				// The first page decides the footer, as each later page does.
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				// For example, pageNumber "1" and totalPage "3" give 3 > 1, so the footer content
				// is shown; a totalPage of "1" empties the footer.
				showOrHideFoot(Integer.parseInt(bean.getData().getTotalPage()) > pageNum);
			}
		}
	}

	private RequestParams createParams(int pageNumber) {
		RequestParams params = new RequestParams();
		params.put("pageNumber", pageNumber);
		return params;
	}

	public static Intent createIntent(Context context, String jifen) {
		Intent intent = new Intent();
		intent.setClass(context, MyJifenActivity.class);
		intent.putExtra("jifen", jifen);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.historyBtn) {
			startActivity(MyJifenHistoryActivity.createIntent(this, jifen));
		} else if(v.getId() == R.id.tvJifenRule){
			startActivity(JifenRuleActivity.createIntent(this));
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE) {
			// getCount includes the footer row. With 10 goods the count is 11, so this holds when
			// position 10, the footer, is the last visible row.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore) {
				// An empty footer means the last page is already loaded, so no request is made.
				if (foot.getChildCount() > 0) {
					loadingMore = true;
					updateFootView(true);
					loadMoreJifens();
				}
			}
		}

	}

	/**
	 * INVISIBLE rather than GONE keeps both views' space, so the footer does not change height
	 * when switching between text and spinner.
	 */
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

	private void loadMoreJifens() {
		String url = Constant.URL_BASE + "/myjifen/listJiFenGoods";

		// pageNum only changes after a successful parse, so a failed load leaves it as it was and
		// the next bottom scroll asks for the same page again.
		RequestParams params = createParams(pageNum + 1);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String result = new String(responseBody);
					parseMoreJifens(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
				// Both callbacks clear the flag and restore the text, so the next bottom scroll
				// can start another load.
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

	private void parseMoreJifens(String result) {
		JifenGoodBean bean = MyJifenParse.parseJifenGoods(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				// Appends rather than setting the data, unlike parseGoods; the server's pageNumber
				// then becomes the base for the next request.
				adapter.addDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				boolean canLoadMore = totalPage > pageNum;
				showOrHideFoot(canLoadMore);
			}
		}
	}

}
