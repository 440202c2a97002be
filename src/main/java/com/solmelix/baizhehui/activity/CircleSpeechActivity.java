/*
 * Shows the posts of one forum, passed in through the launching intent, as a paged list that loads
 * more when the user scrolls to its end. requestSpeechs loads the page in pageNum and replaces the
 * adapter's rows. loadMoreSpeechs asks for pageNum + 1 and appends its rows. Both parse steps set
 * pageNum to the page number the server reports, and they show the footer only while more pages
 * remain. The footer is added before initData sets the adapter, because on older Android versions
 * addFooterView after setAdapter throws.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.CircleSpeechAdapter;
import com.solmelix.baizhehui.bean.CircleForumDataBean;
import com.solmelix.baizhehui.bean.ShopComtBean;
import com.solmelix.baizhehui.logic.ShopComtParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 圈子帖子列表
 * 
 */
public class CircleSpeechActivity extends BaseActivity implements OnClickListener, OnScrollListener {
	private ImageView back;
	private TextView tvTitle;
	private TextView addBtn;
	private ListView lvSpeech;
	private CircleForumDataBean forumBean;
	private CircleSpeechAdapter adapter;
	private LinearLayout nodata;

	/**
	 * Request code for the new-post screen. A RESULT_OK reply reloads the list from page 1.
	 */
	private static final int REQUEST_ADD_SPEECH = 0x2710;// 发帖

	// 分页控件
	private LayoutInflater inflater;
	private LinearLayout foot;
	private RelativeLayout footContent;
	private TextView tvload;
	private LinearLayout progresslay;
	/**
	 * The last page the server confirmed as loaded. It starts at 1 and is reset to 1 before each
	 * reload.
	 */
	private int pageNum = 1;
	/**
	 * Set while a load-more request is in flight, so that further idle scroll events don't start
	 * overlapping requests.
	 */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			forumBean = (CircleForumDataBean) intent.getSerializableExtra("CircleForumDataBean");
		}
		// Without a forum bean the activity closes before inflating its layout, because every
		// later setup step reads forumBean.
		if (forumBean == null) {
			finish();
		} else {
			setContentView(R.layout.activity_circle_speech);
			initView();
			addFooter();
			initData();
			initAction();
			requestSpeechs();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		addBtn = (TextView) findViewById(R.id.addBtn);
		lvSpeech = (ListView) findViewById(R.id.lvSpeech);
		nodata = (LinearLayout) findViewById(R.id.nodata);

		// 设置按钮
		String forum_right = forumBean.getForum_right();
		// Forum right "FL2" hides the post button. INVISIBLE keeps the button's space in the title
		// bar. An empty or any other value shows the button.
		if (!TextUtils.isEmpty(forum_right) && forum_right.equals("FL2")) {
			addBtn.setVisibility(View.INVISIBLE);
		} else {
			addBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		adapter = new CircleSpeechAdapter(this, lvSpeech, nodata);
		lvSpeech.setAdapter(adapter);
		if (forumBean != null) {
			tvTitle.setText(forumBean.getForum_name());
		}
	}

	private void initAction() {
		back.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		lvSpeech.setOnScrollListener(this);
	}

	private void addFooter() {
		inflater = this.getLayoutInflater();
		// foot stays attached to the list for good, while footContent is put into it or taken out
		// of it. The footer can then appear or vanish without removing the list footer view.
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// The footer is added as not selectable, so tapping it never counts as an item click.
		lvSpeech.addFooterView(foot, null, false);
	}

	/**
	 * Loads the page in pageNum with a blocking progress dialog. It is used for the first load and
	 * for reloads after pageNum is reset to 1. The parsed rows replace the list rather than extend
	 * it.
	 */
	private void requestSpeechs() {
		// 显示等待框
		DialogUtils.getInstance().showProgressDialog(this);

		// 发送请求
		String url = Constant.URL_BASE + "/circle/listCircleForumSpeech";
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The dialog is closed in both callbacks, so a failed or empty response doesn't
				// leave it showing.
				if (responseBody != null) {
					parseSpeechs(new String(responseBody));
				}

				// 关闭等待框
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 关闭等待框
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseSpeechs(String result) {
		ShopComtBean bean = ShopComtParse.parseShopComts(result);
		// Only code "0" is applied. Any other response leaves the list, pageNum and the footer as
		// they were.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// 设置列表
			adapter.setDatas(bean.getData().getList());

			// 设置分页参数
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			// Example: the server reports page 2 of 5, so pageNum becomes 2 and 5 > 2 shows the
			// footer. Page 5 of 5 hides it. A non-numeric value makes Integer.parseInt throw.
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	/**
	 * The extra key must match the one onCreate reads, or the new activity finishes at once.
	 */
	public static Intent createIntent(Context c, CircleForumDataBean dataBean) {
		Intent intent = new Intent();
		intent.setClass(c, CircleSpeechActivity.class);
		intent.putExtra("CircleForumDataBean", dataBean);
		return intent;
	}

	/**
	 * Each list request sends the page number and the forum's inst_id.
	 */
	private RequestParams createParams(int page) {
		RequestParams params = new RequestParams();
		params.put("pageNumber", page);
		params.put("inst_id", forumBean.getInst_id());
		return params;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.addBtn) {
			// The title handed to the post screen is the circle name and the forum name joined by
			// a dot, such as "A.B".
			startActivityForResult(AddCircleSpeechActivity.createIntent(this, forumBean.getInst_id(), forumBean.getCircle_name() + "." + forumBean.getForum_name(),
					"false", null, null, null, null, null, null), REQUEST_ADD_SPEECH);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes reload the list from page 1. Any result other than RESULT_OK goes to
		// the superclass, and RESULT_OK with any other code is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD_SPEECH:
				pageNum = 1;
				requestSpeechs();
				break;
			case 10008:
				pageNum = 1;
				requestSpeechs();
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more runs only when scrolling stops with the last row visible. getCount includes
		// the footer, so that row is the footer itself. It also needs no request in flight and
		// foot to hold content, which happens only when more pages exist.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (!loadingMore && foot.getChildCount() > 0) {
					loadingMore = true;
					updateFootView(true);
					loadMoreSpeechs();
				}
			}
		}
		// Image loading pauses during touch scrolling and flinging and resumes once the list is
		// idle.
		switch (scrollState) {
		case SCROLL_STATE_FLING:
			ImageLoader.getInstance().pause();
			break;
		case SCROLL_STATE_IDLE:
			ImageLoader.getInstance().resume();
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.getInstance().pause();
			break;
		}
	}

	/**
	 * Swaps the footer between its text and its progress indicator. The two views are never both
	 * visible.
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

	private void showOrHideFoot(boolean show) {
		foot.removeAllViews();
		if (show)
			foot.addView(footContent);
	}

	/**
	 * Fetches the page after pageNum and shows no dialog, only the footer spinner. loadingMore is
	 * cleared in both callbacks, so a failure leaves pageNum unchanged and the next idle scroll
	 * retries the same page.
	 */
	private void loadMoreSpeechs() {
		// 发送请求
		String url = Constant.URL_BASE + "/circle/listCircleForumSpeech";
		RequestParams params = createParams(pageNum + 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseMoreSpeechs(new String(responseBody));
				}

				// 关闭等待框
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 关闭等待框
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
		});
	}

	/**
	 * The same as parseSpeechs, except that the rows are appended, so pageNum moves to the page
	 * the server reports for this request.
	 */
	private void parseMoreSpeechs(String result) {
		ShopComtBean bean = ShopComtParse.parseShopComts(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// 设置列表
			adapter.addDatas(bean.getData().getList());

			// 设置分页参数
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

}
