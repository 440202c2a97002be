/*
 * Shows a paged list of follow entries for one speech, fetched from the server. onCreate reads the
 * speech id (closing the screen if it is missing), builds the views and an empty footer, then
 * posts for the first page, which parseSpeechFollow puts into the adapter. When scrolling stops on
 * the last row, onScrollStateChanged requests the next page through loadMoreProducts, and
 * parseMoreProducts appends it. pageNum, loadingMore and the footer's children are shared by both
 * paths, and pageNum changes only from the server's reply.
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
import com.solmelix.baizhehui.adapter.ComtDetailAdapter;
import com.solmelix.baizhehui.bean.SpeechFollowBean;
import com.solmelix.baizhehui.logic.ComtDetailParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 评论详情
 */
public class ComtDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	
	/**
	 * The id is stored under the "speech_id" extra that onCreate reads back, so both places must
	 * use the same key.
	 */
	public static Intent createIntent(Context context, String strSpeechId){
		Intent intent = new Intent();
		intent.setClass(context, ComtDetailActivity.class);
		intent.putExtra("speech_id", strSpeechId);
		return intent;
	}

	private ImageView back;
	private TextView tvTitle;
	
	private LinearLayout nodata;
	private ListView lvComts;
	
	private LayoutInflater inflater;
	private LinearLayout foot;
	private RelativeLayout footContent;
	private TextView tvload;
	private LinearLayout progresslay;
	
	/**
	 * 当前显示的页面序号(之前页面已输出)
	 */
	private int pageNum =1;
	private String speech_id;
	/**
	 * 是否正在加载更多数据
	 */
	private boolean loadingMore = false;
	private ComtDetailAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			speech_id = intent.getStringExtra("speech_id");
		}
		// Without an id no request can be built, so the screen closes before any layout is set.
		if(TextUtils.isEmpty(speech_id)){
			finish();
			return;
		}
		setContentView(R.layout.activity_comt_detail);
		initView();
		// Runs after initView because it needs lvComts, and before initData so the footer is added
		// before setAdapter, which older platform versions require.
		addFooter();
		initData();
		initAction();
		requestSpeechFollow(speech_id);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		lvComts = (ListView) findViewById(R.id.lvComts);
	}

	private void initData() {
		adapter = new ComtDetailAdapter(this, lvComts, nodata);
		lvComts.setAdapter(adapter);
		tvTitle.setText(R.string.shop_comt_all_comt_title);
	}
	
	private void addFooter(){
		inflater = getLayoutInflater();
		// foot stays in the list permanently as a wrapper. footContent is attached to it only
		// while more pages exist, so the footer can be shown or hidden without touching the list's
		// footers.
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// Passing false keeps the footer row from being selectable or clickable.
		lvComts.addFooterView(foot, null, false);
	}

	private void initAction() {
		back.setOnClickListener(this);
		lvComts.setOnScrollListener(this);
	}
	
	/** 请求对与某个发言的关注 */
	private void requestSpeechFollow(String speech_id) {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/circle/listCircleSpeechFollow";
		// pageNum is still 1 here, so this request always asks for the first page.
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					parseSpeechFollow(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	private void parseSpeechFollow(String result){
		SpeechFollowBean bean = ComtDetailParse.parseSpeechFollows(result);
		// Only code "0" counts as success. Any other reply leaves the list and the footer
		// unchanged.
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			adapter.setDatas(bean.getData().getList());
			// For example, pageNumber "1" with totalPage "3" shows the footer. After page 3
			// arrives, 3 > 3 is false and the footer is emptied.
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer row, so this fires only when scrolling stops with the
		// footer row visible.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() -1){
			// 滑动停止
			if(!loadingMore && foot.getChildCount() > 0){// 没有在加载更多数据
				loadingMore = true;
				updateFootView(true);// 显示进度提示
				loadMoreProducts(); // 加载更多数据
			}
		}
	}

	private void updateFootView(boolean loading){
		if(loading){
			// INVISIBLE rather than GONE keeps both views' space, so the footer does not change
			// height while switching.
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOrHideFoot(boolean show){
		// Clearing first keeps footContent from being added twice, which would fail because a view
		// can have only one parent.
		foot.removeAllViews();
		if(show){
			foot.addView(footContent);
		}
	}
	
	private void loadMoreProducts() {
		String url = Constant.URL_BASE + "/circle/listCircleSpeechFollow";
		// Requests the page after the last one received. For example, pageNum 2 asks for page 3,
		// and pageNum only advances once the reply is parsed.
		RequestParams params = createParams(pageNum+1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					parseMoreProducts(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
				// loadingMore is reset on both success and failure, so a failed load can be
				// retried by scrolling to the end again.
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
	
	private void parseMoreProducts(String result) {
		SpeechFollowBean bean = ComtDetailParse.parseSpeechFollows(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			// Appends to the entries already shown instead of replacing them as the first load
			// does.
			adapter.addDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	private RequestParams createParams(int page) {
		RequestParams params = new RequestParams();
		params.put("speech_id", speech_id);
		// Both the first load and load-more go through here, differing only in the page number
		// sent.
		params.put("pageNumber", page);
		return params;
	}

}
