/*
 * Shows the user's own paged list of orders, reloads it after the record screen returns RESULT_OK,
 * and opens a popup from the category icon. onCreate finds the views, attaches the footer, sets
 * the adapter and listeners, then requestLists posts for page pageNum. parseLists replaces the
 * rows and parseMoreLists appends them; both copy the server's page number into pageNum and put
 * footContent into foot only while pages remain. The scroll listener starts loadMoreLists when the
 * footer is reached and foot still has a child, and it also pauses image loading while the list
 * moves.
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
import com.solmelix.baizhehui.adapter.SpellMyAdapter;
import com.solmelix.baizhehui.bean.SpellVillageBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.logic.SpellVillageParse;
import com.solmelix.baizhehui.popup.SpellPopup;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 我的拼团
 */
public class SpellMyActivity extends BaseActivity implements View.OnClickListener,
	AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/** back back btn */
	private ImageView back;
	
	/** category */
	private ImageView category;
	
	/** title */
	private TextView tvTitle;
	
	/** 列表 */
	private ListView lvLists;
	
	/** adapter */
	private SpellMyAdapter adapter;
	
	/** pageNum */
	private int pageNum = 1;
	
	/** footview */
	private LinearLayout foot, progresslay;
	private RelativeLayout footContent;
	private LayoutInflater inflater;
	private TextView tvload;
	/**
	 * True from the start of a next-page request until either callback runs; it stops duplicate
	 * loads while one is in flight.
	 */
	private boolean loadingMore = false;
	
	/** nodata */
	private LinearLayout nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_my);
		
		// initView must come first because addFooter uses lvLists, and addFooter precedes initData
		// so the footer is added before setAdapter.
		initView();
		addFooter();
		initData();
		initAction();
		
		requestLists();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		category = (ImageView) findViewById(R.id.category);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvLists = (ListView) findViewById(R.id.lvLists);
		nodata = (LinearLayout) findViewById(R.id.nodata);
	}
	
	/**
	 * 添加footerview
	 */
	private void addFooter() {
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// The footer container stays attached; false for isSelectable keeps it out of item clicks.
		lvLists.addFooterView(foot, null, false);
	}
	
	/**
	 * 初始化Data
	 */
	private void initData() {
		adapter = new SpellMyAdapter(this, lvLists, nodata);
		lvLists.setAdapter(adapter);
		tvTitle.setText(R.string.spell_my_title);
	}
	
	/**
	 * 初始化action
	 */
	private void initAction() {
		back.setOnClickListener(this);
		category.setOnClickListener(this);
		lvLists.setOnScrollListener(this);
		lvLists.setOnItemClickListener(this);
	}
	
	/**
	 * 请求列表
	 */
	private void requestLists() {
        DialogUtils.getInstance().showProgressDialog(this);
        String url = Constant.URL_BASE + "/pindan/listMyOrder";
        RequestParams params = createParams(pageNum);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Besides a non-null body, only status 200 is parsed; other success codes just
                // close the dialog and leave the list as it was.
                if (statusCode == 200 && responseBody != null) {
                    parseLists(new String(responseBody));
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
	}
	
	/**
	 * 解析列表
	 */
	private void parseLists(String result) {
	    SpellVillageBean bean = SpellVillageParse.parseList(result);
        // Only code "0" updates the rows, pageNum and footer; a null bean or any other code
        // changes nothing.
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            adapter.setDatas(bean.getData().getList());
            // pageNum follows the server's reply, e.g. pageNumber "2" with totalPage "2" gives 2 >
            // 2 false, so the footer is emptied and no more pages are requested.
            pageNum = Integer.parseInt(bean.getData().getPageNumber());
            int totalPage = Integer.parseInt(bean.getData().getTotalPage());
            showOrHideFoot(totalPage > pageNum);
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//到底部了
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1){
			// foot has a child only while pages remain, so together with loadingMore this allows
			// at most one pending next-page request and none after the last page.
			if(!loadingMore && foot.getChildCount() > 0){
				loadingMore = true;
				updateFootView(true);
				loadMoreLists();
			}
		}
		
		//优化图片加载使用
		switch (scrollState) {
		// Image loading resumes once the list stops and is paused during touch scrolling and
		// flinging.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			ImageLoader.getInstance().resume();
			break;
			
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			ImageLoader.getInstance().pause();
			break;
			
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ImageLoader.getInstance().pause();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置页脚显示
	 * @param show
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
	
	/**
	 * 显示或者隐藏foot
	 */
	private void showOrHideFoot(boolean show) {
		// Clearing first keeps footContent from gaining a second parent when the footer is shown
		// on consecutive pages.
		foot.removeAllViews();
		if(show){
			foot.addView(footContent);
		}
	}
	
	/**
	 * 拼接参数
	 * @return
	 */
	private RequestParams createParams(int pageNum) {
		RequestParams params = new RequestParams();
		params.put("pageNumber", pageNum);
		return params;
	}
	
	/**
	 * 加载更多LISTS
	 */
	private void loadMoreLists() {
        String url = Constant.URL_BASE + "/pindan/listMyOrder";
        // Requests the page after the one last parsed; pageNum only advances in parseMoreLists, so
        // a failed request retries the same page next time.
        RequestParams params = createParams(pageNum + 1);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200 && responseBody != null) {
                    parseMoreLists(new String(responseBody));
                }
                DialogUtils.getInstance().closeProgressDialog();
                // Reset in both callbacks so the next bottom scroll can start another load and the
                // footer shows text again instead of the spinner.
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
	
	/**
	 * 解析更多lists
	 */
	private void parseMoreLists(String result) {
        SpellVillageBean bean = SpellVillageParse.parseList(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            adapter.addDatas(bean.getData().getList());
            pageNum = Integer.parseInt(bean.getData().getPageNumber());
            int totalPage = Integer.parseInt(bean.getData().getTotalPage());
            showOrHideFoot(totalPage > pageNum);
        }
	}
	
	/**
	 * 获取到启动该Activity的Intent
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SpellMyActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.category:
			// A new SpellPopup is made on each tap and shown anchored to the category icon.
			new SpellPopup(this).show(category);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SpellVillageDataListBean data = (SpellVillageDataListBean) adapter.getItem(position);
		// The request code 10024 is matched in onActivityResult to decide whether to reload.
		startActivityForResult(SpellRecordActivity.createIntent(this, data, false), 10024);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			if(requestCode == 10024){
				// Resetting pageNum to 1 restarts paging; requestLists then replaces the rows via
				// setDatas and recomputes the footer from the fresh page count.
				pageNum = 1;
				requestLists();
			}
		}else{
			// The superclass is called only for results other than RESULT_OK; RESULT_OK with any
			// other request code is ignored.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
