/*
 * Shows a paged list of shop reviews fetched by POST from the server, with a footer row that loads
 * the next page when the user scrolls to the end. onCreate wires the views, adds an empty footer
 * container, sets the adapter and requests page 1 under a progress dialog. The parse methods
 * either replace or append the adapter's rows and take pageNum from the server's reply. pageNum
 * and loadingMore are shared between the scroll listener and the HTTP callbacks. The footer holds
 * content only while pages remain, and a load-more starts only when that content is present and no
 * load is running.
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
import com.solmelix.baizhehui.adapter.ShopComtAdapter;
import com.solmelix.baizhehui.bean.ShopComtBean;
import com.solmelix.baizhehui.logic.ShopComtParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 商家点评
 * 
 */
public class ShopComtActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Request codes for startActivityForResult; an OK result for either one reloads the list from
	 * page 1.
	 */
	public static final int REQUEST_ADD_SHOP_COMT = 10000;
	public static final int REQUEST_ADD_SUB_COMT = 10001;
	private ImageView back;
	private ImageView commentBtn;
	// view
	private ListView lvShopComt;
	private LinearLayout nodata;
	// foot view
	private LinearLayout foot;
	private RelativeLayout footContent;
	private TextView tvload;
	private LinearLayout progresslay;
	private LayoutInflater inflater;
	// adapter
	private ShopComtAdapter adapter;

	// loading data parameters
	private int pageNum = 1;
	/**
	 * Set when a load-more request is sent and cleared in both its success and failure callbacks,
	 * so only one is in flight at a time.
	 */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_shop_comt);
		initView();
		// The footer is added before setAdapter in initData, an order older ListView versions
		// require.
		addFooter();
		initData();
		initAction();
		requestShopComts();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		lvShopComt = (ListView) findViewById(R.id.lvShopComt);
		commentBtn = (ImageView) findViewById(R.id.commentBtn);
		// Hidden, so the commentBtn branch of onClick is not reached from this screen as laid out.
		commentBtn.setVisibility(View.GONE);
	}

	private void initData() {
		adapter = new ShopComtAdapter(this, lvShopComt, nodata);
		lvShopComt.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		lvShopComt.setOnScrollListener(this);
	}

	private void addFooter() {
		// create footer
		inflater = getLayoutInflater();
		// 添加分割线
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		// 添加内容
		footContent = (RelativeLayout) inflater.inflate(
				R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent
				.findViewById(R.id.progresslay);
		// add footer
		lvShopComt.addFooterView(foot, null, false);
	}

	/**
	 * 请求商家点评数据
	 */
	private void requestShopComts() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/circle/listShoppingReviews";
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					String result = new String(arg2);
					parseShopComts(result);
				}
				// The dialog is closed even when the body is null or parsing leaves the list
				// unchanged.
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	/**
	 * 解析商家点评数据
	 * 
	 * @param result
	 */
	private void parseShopComts(String result) {
		ShopComtBean bean = ShopComtParse.parseShopComts(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			adapter.setDatas(bean.getData().getList());
			// The page number comes from the reply rather than a local counter. For example, page
			// 1 of totalPage 3 keeps the footer, and page 3 of 3 removes it. A non-numeric field
			// makes parseInt throw.
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	public static Intent createIntent(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, ShopComtActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.commentBtn) {
			startActivityForResult(AddComtActivity.createIntent(this),
					REQUEST_ADD_SHOP_COMT);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scrollState of 0 is SCROLL_STATE_IDLE. getCount includes the footer row, so this fires
		// when the footer is the last visible row. A non-empty footer means more pages remain.
		if (scrollState == 0
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !loadingMore && foot.getChildCount() > 0) {
			loadingMore = true;
			updateFootView(true);
			loadMoreShopComts();
		}
		// Image loading is paused during touch scrolling and flinging and resumed once scrolling
		// stops.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			ImageLoader.getInstance().pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			ImageLoader.getInstance().resume();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.getInstance().pause();
			break;
		}
	}

	/**
	 * true shows the progress indicator in place of the text; false swaps them back.
	 */
	private void updateFootView(boolean loading) {
		if (loading) {
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示或隐藏footer
	 * 
	 * @param show
	 */
	private void showOrHideFoot(boolean show) {
		// Clearing first means footContent is never added twice, because adding a view that
		// already has a parent throws IllegalStateException.
		foot.removeAllViews();
		if (show) {
			foot.addView(footContent);
		}
	}

	/**
	 * 加载更多商家评论
	 */
	private void loadMoreShopComts() {
		String url = Constant.URL_BASE + "/circle/listShoppingReviews";
		// pageNum only advances after a successful parse, so a failed load asks for the same page
		// on the next scroll.
		RequestParams params = createParams(pageNum + 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					String result = new String(arg2);
					parseMoreShopComts(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
				// Reset on both paths so the footer goes back to its text and a later scroll can
				// start another load.
				loadingMore = false;
				updateFootView(false);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}

		});
	}

	/**
	 * 解析加载更多数据
	 * 
	 * @param result
	 */
	private void parseMoreShopComts(String result) {
		ShopComtBean bean = ShopComtParse.parseShopComts(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			// Appends to the current rows, where the first-page parse replaces them.
			adapter.addDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	private RequestParams createParams(int page) {
		RequestParams params = new RequestParams();
		params.put("pageNumber", page);
		// Every page request carries the region id read through AccountUtil, together with the
		// page number.
		params.put("c_region_id", AccountUtil.getCRegionId(this));
		return params;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are passed to super; OK results with other request codes are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ADD_SHOP_COMT) {// 新增商家点评数据
				pageNum = 1;
				requestShopComts();
			} else if (requestCode == REQUEST_ADD_SUB_COMT) {// 新增评论回复数据
				pageNum = 1;
				requestShopComts();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
