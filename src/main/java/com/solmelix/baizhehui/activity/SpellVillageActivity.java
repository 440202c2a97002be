/*
 * Shows a paged list of entries for one goods_id in the user's community, fetched by POST from
 * /pindan/listCommunityOrder. onCreate reads goods_id from the Intent, binds views, attaches a
 * footer, sets the adapter and requests page 1. Later pages load when the list settles with its
 * footer on screen. Each response either replaces or appends adapter rows and updates pageNum and
 * the footer. pageNum, loadingMore and whether the footer holds content together decide whether
 * another page is fetched, and returning RESULT_OK from a record screen restarts from page 1.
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
import com.solmelix.baizhehui.adapter.SpellVillageAdapter;
import com.solmelix.baizhehui.bean.SpellVillageBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.logic.SpellVillageParse;
import com.solmelix.baizhehui.popup.SpellPopup;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/*  /pindan/listCommunityOrder
	Method:POST
	Params:
		pageNumber:页码
		goods_id:商品id
		c_community_id:用户社区id
 *
 */
public class SpellVillageActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private ImageView back, category;
	private TextView tvTitle;
	private ListView lvLists;
	private String goods_id;
	private SpellVillageAdapter adapter;
	/**
	 * Last page number reported by the server; starts at 1, the next load asks for pageNum + 1,
	 * and it is reset to 1 before a full reload.
	 */
	private int pageNum = 1;
	/**
	 * foot is an always-attached empty wrapper and footContent is put into or taken out of it, so
	 * an empty foot means there is no further page.
	 */
	private LinearLayout nodata, progresslay, foot;
	private RelativeLayout footContent;
	private LayoutInflater inflater;
	private TextView tvload;
	/**
	 * Set while a load-more request is pending so repeated idle scroll events at the bottom do not
	 * send duplicate requests; cleared in both callbacks.
	 */
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (intent != null) {
			goods_id = intent.getStringExtra("goods_id");
		}
		setContentView(R.layout.activity_spell_village);
		initView();
		// Needs lvLists from initView and must run before initData sets the adapter, since
		// ListView on older Android releases accepts footers only before setAdapter.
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
	}

	private void addFooter() {
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// Passing false makes the footer row unselectable, so taps on it never reach onItemClick.
		lvLists.addFooterView(foot, null, false);
	}

	private void initData() {
		adapter = new SpellVillageAdapter(this, lvLists, nodata);
		lvLists.setAdapter(adapter);
		tvTitle.setText(R.string.spell_village_title);
	}

	private void initAction() {
		back.setOnClickListener(this);
		category.setOnClickListener(this);
		lvLists.setOnScrollListener(this);
		lvLists.setOnItemClickListener(this);
	}

	private void requestLists() {
		// The dialog is closed in both callbacks, including when the status or body check fails.
		DialogUtils.getInstance().showProgressDialog(this);

		String url = Constant.URL_BASE + "/pindan/listCommunityOrder";
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					String data = new String(responseBody);
					parseLists(data);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseLists(String result) {
		final SpellVillageBean bean = SpellVillageParse.parseList(result);
		// Rows change only when the code is "0"; a null bean, empty code or any other code leaves
		// the list, page number and footer untouched.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				adapter.setDatas(bean.getData().getList());
				// pageNumber and totalPage must be numeric strings or Integer.parseInt throws.
				// Example: page 1 of 3 shows the footer; once page 3 loads, 3 > 3 is false, the
				// footer empties, and onScrollStateChanged stops loading.
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer row, so this fires only when the footer itself is visible
		// after scrolling stops, no load is pending, and the footer still holds its content.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore
				&& foot.getChildCount() > 0) {
			loadingMore = true;
			updateFootView(true);
			loadMoreLists();
		}
		// Image loading pauses while dragging or flinging and resumes when the list settles,
		// independently of paging.
		switch (scrollState) {
		case ListView.OnScrollListener.SCROLL_STATE_IDLE:
			ImageLoader.getInstance().resume();
			break;
		case ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.getInstance().pause();
			break;
		case ListView.OnScrollListener.SCROLL_STATE_FLING:
			ImageLoader.getInstance().pause();
			break;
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
		// Clearing first keeps footContent from being added twice, since a view can have only one
		// parent.
		foot.removeAllViews();
		if (b) {
			foot.addView(footContent);
		}
	}

	private RequestParams createParams(int page) {
		RequestParams params = new RequestParams();
		params.put("pageNumber", page);
		// A null or empty goods_id is turned into an empty string so the parameter is always sent.
		if(TextUtils.isEmpty(goods_id))
			goods_id ="";
		params.put("goods_id", goods_id);
		params.put("c_community_id", AccountUtil.getSpellCommunityId(this));
		return params;
	}

	private void loadMoreLists() {
		String url = Constant.URL_BASE + "/pindan/listCommunityOrder";
		// pageNum advances only when parseMoreLists accepts a response, so a failed load retries
		// the same page next time.
		RequestParams params = createParams(pageNum + 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					String data = new String(responseBody);
					parseMoreLists(data);
				}
				DialogUtils.getInstance().closeProgressDialog();
				// Cleared and the text footer restored whether or not the response parsed, so
				// another attempt can start.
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

	private void parseMoreLists(String result) {
		SpellVillageBean bean = SpellVillageParse.parseList(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				adapter.addDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
			}
		}

	}

	public static Intent createIntent(Context c, String goods_id) {
		final Intent intent = new Intent();
		intent.setClass(c, SpellVillageActivity.class);
		intent.putExtra("goods_id", goods_id);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.category) {
			new SpellPopup(this).show(category);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header views are added, so the click position maps straight to the adapter item.
		SpellVillageDataListBean data = (SpellVillageDataListBean) adapter.getItem(position);
		startActivityForResult(SpellRecordActivity.createIntent(this, data, false),10024);
	}
	
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {	
		// Only RESULT_OK for request 10024 reloads page 1, replacing the rows through parseLists;
		// non-OK results go to the superclass.
		if(resultCode==RESULT_OK) {
			if(requestCode == 10024) {
				pageNum = 1;
				requestLists();
			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
