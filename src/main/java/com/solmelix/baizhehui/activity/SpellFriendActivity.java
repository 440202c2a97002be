/*
 * Shows a paged list of friends' group-buy orders: the user's own friend orders by default, or a
 * list from a different endpoint after a search by phone number. onCreate builds the views,
 * attaches an empty footer, binds the adapter and loads page 1. Scrolling to the end while the
 * footer holds content fetches the next page and appends it. isSearch and searchMobile pick the
 * endpoint and parameters, pageNum tracks the last page the server reported, loadingMore blocks
 * overlapping load-more requests, and searchGeneration makes load-more replies from before the
 * latest search get ignored. Tapping an item opens the record screen, and a RESULT_OK return
 * reloads page 1.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.SpellFriendAdapter;
import com.solmelix.baizhehui.bean.SpellVillageBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.logic.SpellVillageParse;
import com.solmelix.baizhehui.popup.SpellPopup;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * @descrip:拼团-拼团村-拼团好友订单
 */
public class SpellFriendActivity extends BaseActivity implements View.OnClickListener,
		OnScrollListener, AdapterView.OnItemClickListener {

	private ImageView back;
	private ImageView category;
	private TextView tvTitle;
	private EditText searchInput;
	private TextView searchBtn;
	private ListView lvLists;
	private LinearLayout nodata;
	private LayoutInflater inflater;
	/**
	 * Holds the load-more label and spinner. It is placed inside foot only while more pages
	 * remain.
	 */
	private RelativeLayout footContent;
	/**
	 * Stays in the list as a footer all the time. Its child count doubles as the has-more flag
	 * that onScrollStateChanged reads.
	 */
	private LinearLayout foot;
	private TextView tvload;
	private LinearLayout progresslay;
	private SpellFriendAdapter adapter;
	/**
	 * Picks listFriendOrder instead of listMyFriendOrder and allows the mobile parameter. It is
	 * set only by the search button.
	 */
	private boolean isSearch = false;
	/**
	 * The trimmed number captured when search is pressed. Later edits to the input do not change
	 * what load-more sends.
	 */
	private String searchMobile = "";
	/**
	 * Overwritten with the server's pageNumber after each successful parse. Load-more requests
	 * pageNum + 1.
	 */
	private int pageNum = 1;  //当前加载的页码

	private boolean loadingMore = false;//滑动是否加载更多
	/**
	 * Bumped by each search, so a load-more answer for an earlier search is ignored.
	 */
	private int searchGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_friend);
		initView();
		// The footer is added before initData sets the adapter, which older ListView versions
		// require.
		addFooter();
		initData();
		initAction();
		requestLists();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		category = (ImageView) findViewById(R.id.category);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvLists = (ListView) findViewById(R.id.lvLists);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		searchInput = (EditText) findViewById(R.id.searchInput);
		searchBtn = (TextView) findViewById(R.id.searchBtn);
	}

	private void addFooter() {
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// Not selectable, so taps on the footer do not reach onItemClick.
		lvLists.addFooterView(foot, null, false);
	}

	private void initData() {
		adapter = new SpellFriendAdapter(this, lvLists, nodata);
		lvLists.setAdapter(adapter);
		tvTitle.setText(R.string.spell_friend_title);
	}

	private void initAction() {
		back.setOnClickListener(this);
		category.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		lvLists.setOnScrollListener(this);
		lvLists.setOnItemClickListener(this);
	}

	/**
	 * 请求列表数据
	 */
	private void requestLists() {
		DialogUtils.getInstance().showProgressDialog(this);

		// Same endpoint choice as loadMoreLists, so the first page and later pages come from one
		// source.
		String url = Constant.URL_BASE + "/pindan/listMyFriendOrder";
		if(isSearch){
			url = Constant.URL_BASE + "/pindan/listFriendOrder";
		}
		// Always page 1, and parseLists replaces rather than appends, so this call restarts the
		// list.
		RequestParams params = createParams(1);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200 && responseBody != null){
					parseLists(new String(responseBody));
				}
				// Runs whether or not the body was usable, so the dialog never stays open after a
				// reply.
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	/**
	 * 解析列表数据
	 * @param result
	 */
	private void parseLists(String result){
		SpellVillageBean bean = SpellVillageParse.parseList(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode())){
			// Any code other than "0", or a null bean, leaves the list and footer as they were.
			if(bean.getCode().equals("0")){
				adapter.setDatas(bean.getData().getList());
				// Example: pageNumber "1" with totalPage "3" gives 3 > 1, so the footer is shown.
				// With totalPage "1" it is removed.
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);//判断是否还有更多
				// Clears the box after a successful load. searchMobile still holds the number
				// used.
				searchInput.setText("");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
							  int visibleItemCount, int totalItemCount) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so this fires when the last row, footer included, is on
		// screen once scrolling stops. loadingMore stops a second request while one is pending.
		if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1) && !loadingMore){ //滑到底部
			if(foot.getChildCount() > 0 ){ //说明还有更多
			    loadingMore = true;
				updateFootView(true);
				loadMoreLists();
			}
		}

		// Image loading pauses during touch scrolls and flings and resumes when the list is idle.
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				ImageLoader.getInstance().resume();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				ImageLoader.getInstance().pause();
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				ImageLoader.getInstance().pause();
				break;
		}
	}

	/**
	 * 更新底部加载更多控件的显示和隐藏
	 * @param moring
	 */
	private void updateFootView(boolean moring){
		// true shows the spinner while a page loads. false restores the label.
		if(moring){
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		}else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示或隐藏加载更多控件
	 * @param show
	 */
	private void showOrHideFoot(boolean show){
		// Cleared first, so repeated calls never add footContent twice.
		foot.removeAllViews();
		if(show){
			foot.addView(footContent);
		}
	}


	/**
	 * pageNumber is always sent. mobile is sent only in search mode and only when the trimmed
	 * number saved at search time is non-empty.
	 */
	private RequestParams createParams(int pageNumber){
		RequestParams params = new RequestParams();
		params.put("pageNumber", pageNumber);

		if(isSearch){
			if(!TextUtils.isEmpty(searchMobile)){
				params.put("mobile", searchMobile);
			}
		}
		return params;
	}

	/**
	 * 加载更多列表数据
	 */
	private void loadMoreLists(){
		String url = Constant.URL_BASE + "/pindan/listMyFriendOrder";
		if(isSearch){
			url = Constant.URL_BASE + "/pindan/listFriendOrder";
		}
		RequestParams params = createParams(pageNum + 1);//加载下一页
		// Captured before sending and compared in both callbacks. A search made meanwhile raises
		// searchGeneration, so this reply is dropped and the search result is not mixed with older
		// pages.
		final int generation = searchGeneration;

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (generation != searchGeneration) {
					return;
				}
				if(statusCode == 200 && responseBody != null){
					parseMoreLists(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
                // Cleared only after the generation check, re-enabling load-more for the current
                // list.
                loadingMore = false;
				updateFootView(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (generation != searchGeneration) {
					return;
				}
				DialogUtils.getInstance().closeProgressDialog();
                loadingMore = false;
				updateFootView(false);
			}
		});
	}

	private void parseMoreLists(String result) {
		SpellVillageBean bean = SpellVillageParse.parseList(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				// Appends to the current rows, unlike parseLists, which replaces them.
				adapter.addDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				// Example: after loading page 3 of 3, 3 > 3 is false, so the footer empties and
				// scrolling stops triggering loads.
				showOrHideFoot(totalPage > pageNum);
			}
		}
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SpellFriendActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}else if(v.getId() == R.id.category){
			new SpellPopup(this).show(category);
		}else if(v.getId() == R.id.searchBtn){
			String mobile = searchInput.getText().toString().trim();
			searchMobile = mobile;
			// An empty or blank box turns search off and returns to the user's own friend orders.
			if(TextUtils.isEmpty(mobile)){
				isSearch = false;
			}else {
				isSearch = true;
			}
			ResourceUtils.hideSoftInputFromWindow(this); //隐藏输入法
			// Raised before the new request, so any load-more still in flight is ignored when its
			// reply arrives.
			searchGeneration++;
			requestLists();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SpellVillageDataListBean data = (SpellVillageDataListBean) adapter.getItem(position);
		// Request code 10024 is matched in onActivityResult to refresh the list after returning.
		startActivityForResult(SpellRecordActivity.createIntent(this, data,false), 10024);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode==RESULT_OK) {
			if(requestCode == 10024){
				// Reloads page 1 with the current search state. RESULT_OK with any other request
				// code is neither handled nor passed to super.
				requestLists();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
