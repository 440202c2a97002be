/*
 * Lists service stations near a given community, page by page, and returns the one the user
 * confirms. onCreate reads the community from the intent, installs a footer wrapper, attaches the
 * adapter and requests page 1. Each response sets pageNum from the server and decides whether the
 * footer's load-more content is shown. Scrolling to the bottom while that content is present
 * requests the next page, and the loadingMore flag keeps a second load-more from starting while
 * one is pending. Tapping a row opens an info dialog; confirming there calls onChoiceServicePoint,
 * which finishes with the station bean as the result.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.SpellSelectServiceAdapter;
import com.solmelix.baizhehui.bean.CommunityDataListBean;
import com.solmelix.baizhehui.bean.SpellServicePointBean;
import com.solmelix.baizhehui.bean.SpellServicePointDataListBean;
import com.solmelix.baizhehui.listener.OnChoiceServicePointListener;
import com.solmelix.baizhehui.logic.SpellServicePointParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 拼单  选择服务站界面
 *
 */
public class SpellSelectServicePointActivity extends BaseActivity implements View.OnClickListener, 
	AdapterView.OnItemClickListener, AbsListView.OnScrollListener, OnChoiceServicePointListener{

	private ImageView back;
	private TextView tvTitle;
	private LinearLayout nodata;
	private ListView lvLists;
	
	private LayoutInflater inflater;
	/**
	 * Stays attached to the list for the activity's whole life. footContent is added to it or
	 * removed from it to show or hide the load-more row, and onScrollStateChanged checks its child
	 * count to know whether more pages exist.
	 */
	private LinearLayout foot;
	private RelativeLayout footContent;
	private TextView tvload;
	private LinearLayout progresslay;
	
	private SpellSelectServiceAdapter adapter;
	
	/**
	 * Source of region_id, lat and lng for every page request. createParams dereferences it, so
	 * the screen expects to be started through createIntent with a community.
	 */
	private CommunityDataListBean communityBean;
	/**
	 * Last page number reported by the server; load-more asks for pageNum + 1.
	 */
	private int pageNum = 1;
	/**
	 * Set while a load-more request is pending, so repeated idle scroll events at the bottom do
	 * not send duplicate requests.
	 */
	private boolean loadingMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(intent != null){
			communityBean = (CommunityDataListBean)intent.getSerializableExtra("CommunityDataListBean");
		}
		
		setContentView(R.layout.activity_spell_select_service_point);
		initView();
		// The footer is added before initData sets the adapter, the order that older ListView
		// versions require for addFooterView.
		addFooter();
		initData();
		initAction();
		requestPoints();
	}
	
	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		lvLists = (ListView)findViewById(R.id.lvLists);
		nodata = (LinearLayout)findViewById(R.id.nodata);
	}
	
	private void addFooter(){
		inflater = getLayoutInflater();
		foot = (LinearLayout)inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout)inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView)footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout)footContent.findViewById(R.id.progresslay);
		// Added with no data and as not selectable, so taps on the footer do not reach
		// onItemClick.
		lvLists.addFooterView(foot, null, false);
	}
	
	private void initData() {
		tvTitle.setText(R.string.spell_select_service_point_title);
		
		adapter = new SpellSelectServiceAdapter(this, lvLists, nodata);
		lvLists.setAdapter(adapter);
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		lvLists.setOnItemClickListener(this);
		lvLists.setOnScrollListener(this);
	}
	
	private void requestPoints(){
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE+"/pindan/listPinDanService";
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200 && responseBody != null){
					parsePoints(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	private void parsePoints(String result){
		SpellServicePointBean bean = SpellServicePointParse.parseLists(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			adapter.setDatas(bean.getData().getList());
			// Paging state comes from the server's pageNumber and totalPage. For example, page 1
			// of 3 shows the footer; once page 3 has loaded, 3 > 3 is false, so the footer empties
			// and scrolling stops loading.
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPageNum = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPageNum > pageNum);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so this fires when the list comes to rest with the footer
		// row in view. The child-count check below skips loading when the footer is empty, meaning
		// no pages remain.
		if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1 
				&& !loadingMore){
			if(foot.getChildCount() > 0){
				loadingMore = true;
				updateFootView(true);
				loadMorePoints();
			}
		}
	}
	
	private void loadMorePoints() {
		String url = Constant.URL_BASE+"/pindan/listPinDanService";
		// No progress dialog is opened for this load; the footer's spinner, shown through
		// updateFootView(true), marks it instead.
		RequestParams params = createParams(pageNum+1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200 && responseBody != null){
					parseMorePoints(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
				// Both callbacks clear the flag and restore the footer text, so after a failed
				// page the user can trigger it again by scrolling.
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
	
	private void parseMorePoints(String result) {
		SpellServicePointBean bean = SpellServicePointParse.parseLists(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			// Appends rather than replaces, and moves pageNum on to the page just received.
			adapter.addDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPageNum = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPageNum > pageNum);
		}
	}
	
	/**
	 * Shared request body for the first load and for load-more: the community's region and
	 * coordinates plus the requested page number.
	 */
	private RequestParams createParams(int pageNumber){
		RequestParams params = new RequestParams();
		params.put("region_id", communityBean.getRegion_id());
		params.put("lat", communityBean.getLatitude());
		params.put("lng", communityBean.getLongtitude());
		params.put("pageNumber", pageNumber);
		return params;
	}
	
	/**
	 * true shows the spinner in place of the footer text and false does the reverse. INVISIBLE
	 * keeps both views taking space, so the footer keeps its height.
	 */
	private void updateFootView(boolean show) {
		if(show){
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		}else{
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOrHideFoot(boolean show){
		// Clearing first means footContent is never added twice and has no parent when it is added
		// back, which addView requires.
		foot.removeAllViews();
		if(show){
			foot.addView(footContent);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
	}
	
	public static Intent createIntent(Context context, CommunityDataListBean bean){
		Intent intent = new Intent();
		intent.setClass(context, SpellSelectServicePointActivity.class);
		intent.putExtra("CommunityDataListBean", bean);
		return intent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SpellServicePointDataListBean bean = (SpellServicePointDataListBean)adapter.getItem(position);
		// Selection is not immediate: the dialog gets this activity as its listener and calls
		// onChoiceServicePoint when the user confirms.
		DialogUtils.getInstance().showServicePointInfoDialog(this, bean, this);
	}
	
	@Override
	public void onChoiceServicePoint(SpellServicePointDataListBean bean) {
		Intent intent = new Intent();
		intent.putExtra("SpellServicePointDataListBean", bean);
		setResult(RESULT_OK, intent);
		finish();
	}
}
