/*
 * Lists the user's browsing history in pages, opens a product's detail on tap, and deletes one
 * entry on long press or all entries through the clear button. The first request loads page
 * pageNum and replaces the adapter's data; scrolling to the footer while its loading row is
 * present loads pageNum + 1 and appends it, and the row stays only while totalPage > pageNum. A
 * long press stores selPosition and opens a confirm dialog whose OK arrives in onOkButtonClick;
 * the clear button's dialog reports back through onClearHistory. After either deletion succeeds,
 * pageNum returns to 1 and the list is requested again from the start, replacing every loaded
 * page.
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
import com.solmelix.baizhehui.adapter.HistorysAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.HistoryBean;
import com.solmelix.baizhehui.bean.HistoryDataListBean;
import com.solmelix.baizhehui.listener.OnClearHistoryListener;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.HistorysParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 历史浏览页面
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,OnOkButtonClickListener,OnClearHistoryListener {
	
	/**
	 * The adapter is also given the empty-state view and the clear button besides this list.
	 */
	private ListView lvHistorys;
	private ImageView back;
	private TextView clearBtn;
	private LinearLayout nodata;
	private HistorysAdapter adapter;
	
	//footer
	private LayoutInflater inflater;
	private LinearLayout foot;
	private RelativeLayout footContent;
	
	private TextView tvload;
	private LinearLayout progresslay;
	
	/**
	 * Row of the most recent long press, -1 until one happens; onOkButtonClick reads it, which
	 * relies on the confirm dialog only opening from onItemLongClick.
	 */
	private int selPosition = -1;
	/**
	 * Last page number reported by the server; next-page requests use pageNum + 1.
	 */
	private int pageNum = 1;
	//加载下一页中
	private boolean loadingMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historys);
		
		initView();
		// Runs before initData so the footer is attached before setAdapter, which older Android
		// ListView versions require.
		addFooter();
		initData();
		initAction();
		
		requestHistorys();
	}
	
	private void initView() {
		nodata = (LinearLayout) findViewById(R.id.nodata);
		back = (ImageView) findViewById(R.id.back);
		clearBtn = (TextView) findViewById(R.id.clearBtn);
		lvHistorys = (ListView) findViewById(R.id.lvHistorys);
	}
	
	private void initData() {
		adapter = new HistorysAdapter(this,lvHistorys,nodata,clearBtn);
		lvHistorys.setAdapter(adapter);
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		lvHistorys.setOnScrollListener(this);
		lvHistorys.setOnItemClickListener(this);
		lvHistorys.setOnItemLongClickListener(this);
	}
	
	private void addFooter() {
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		
		// Not selectable, so tapping the footer does not reach onItemClick.
		lvHistorys.addFooterView(foot, null, false);
	}
	
	private void requestHistorys() {
		// Shown here and closed in both callbacks; reloads after a delete or clear also pass
		// through here.
		DialogUtils.getInstance().showProgressDialog(this);
		String urlAddress = Constant.URL_BASE + "/history/listHistoryByUser";
		HttpUtils.post(urlAddress, createParams(pageNum), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					String result = new String(responseBody);
					parseHistorys(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	/**
	 * Only code "0" replaces the data. Example: pageNumber "1" and totalPage "4" set pageNum to 1
	 * and show the loading row; totalPage "1" removes it. A page field that is not a number makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void parseHistorys(String result) {
		HistoryBean bean = HistorysParse.parseHistorys(result);
		if (bean != null && 
				!TextUtils.isEmpty(bean.getCode()) &&
				bean.getCode().equals("0")) {
			
			adapter.setDatas(bean.getData().getList());
			
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}
	
	public static Intent createIntent(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, HistoryActivity.class);
		return intent;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Same trigger as the feedback list: scrolling stopped, footer row visible, no load
		// running, and the footer holding its loading row.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (view.getLastVisiblePosition() == view.getCount() - 1)
				&& !loadingMore && foot.getChildCount() > 0) {
			// Set before the request so repeated idle events cannot start a second load; both
			// callbacks reset it.
			loadingMore = true;
			updateFootView(true);
			loadMoreHistorys();
		}
	}
	
	private void updateFootView(boolean d) {
		if (d) {
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOrHideFoot(boolean show) {
		// footContent can have only one parent, so it is detached before it may be added again.
		foot.removeAllViews();
		if (show)
			foot.addView(footContent);
	}
	
	/**
	 * 加载更多历史记录
	 */
	private void loadMoreHistorys() {
		String urlAddress = Constant.URL_BASE + "/history/listHistoryByUser";
		// pageNum changes only after a successful parse, so a failed load asks for the same page
		// on the next scroll.
		HttpUtils.post(urlAddress, createParams(pageNum + 1), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					String result = new String(responseBody);
					parseMoreHistorys(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
				
				loadingMore = false;
				updateFootView(false);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
		});
	}
	
	/**
	 * Appends instead of replacing. Example: pageNum 2, response pageNumber "3", totalPage "3"
	 * leaves pageNum at 3 and removes the loading row, ending further loads.
	 */
	private void parseMoreHistorys(String result) {
		HistoryBean bean = HistorysParse.parseHistorys(result);
		if (bean != null
				&& !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			adapter.addDatas(bean.getData().getList());
			
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}
	
	/**
	 * Every page request carries the same fixed region_id along with the 1-based page number.
	 */
	private RequestParams createParams(int num) {
		RequestParams params = new RequestParams();
		params.put("region_id", "110100000");
		params.put("pageNumber", num);
		
		return params;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clearBtn) {
			// This activity is passed as the listener, so confirming leads to onClearHistory.
			DialogUtils.getInstance().showClearHistoryDialog(this, R.string.dialog_title, R.string.historys_dialog_clear_hint,this);
		} else if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转到商品详情
		HistoryDataListBean historyBean = (HistoryDataListBean) adapter.getItem(position);
		startActivity(ProDetailActivity.createIntent(HistoryActivity.this, 
				historyBean.getGoodId()));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Returning true consumes the long press so onItemClick does not also fire for the same
		// touch.
		selPosition = position;
		HistoryDataListBean historyBean = (HistoryDataListBean) adapter.getItem(position);
		DialogUtils.getInstance().
		showOkCancelDialog(this, historyBean.getGoodName(), R.string.historys_dialog_delete_hint,this);
		
		return true;
	}

	@Override
	public void onOkButtonClick() {
		//清除单条浏览记录
		HistoryDataListBean historyBean = (HistoryDataListBean) adapter.getItem(selPosition);
		deleteHistory(historyBean.getHistoryId());
	}
	
	private void deleteHistory(String historyId) {
		DialogUtils.getInstance().showProgressDialog(this);
		String urlAddress = Constant.URL_BASE + "/history/deleteHistoryById";
		
		RequestParams params = new RequestParams();
		params.put("historyId", historyId);
		HttpUtils.post(urlAddress, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Closed before parsing because a successful parse calls requestHistorys, which
				// opens a new progress dialog; closing afterwards would dismiss that one.
				DialogUtils.getInstance().closeProgressDialog();
				if (responseBody != null) {
					String result = new String(responseBody);
					parseDeleteHistorys(result);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	private void parseDeleteHistorys(String result) {
		CommenBean bean = HistorysParse.parseDelHistory(result);
		if (bean != null && 
				!TextUtils.isEmpty(bean.getCode()) && 
				bean.getCode().equals("0")) {
			// Resetting to 1 makes the reload start from the first page, so setDatas replaces all
			// appended pages and the footer is recomputed from the new totals.
			pageNum = 1;
			requestHistorys();
		}
	}

	/**
	 * 清空所有浏览记录
	 */
	@Override
	public void onClearHistory() {
		clearHistorys();
	}
	
	private void clearHistorys() {
		DialogUtils.getInstance().showProgressDialog(this);
		String urlAddress = Constant.URL_BASE + "/history/deleteHistoryByUser";
		
		RequestParams params = new RequestParams();
		// The request carries no parameters.
		HttpUtils.post(urlAddress, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				DialogUtils.getInstance().closeProgressDialog();
				if (responseBody != null) {
					String result = new String(responseBody);
					parseClearHistorys(result);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	private void parseClearHistorys(String result) {
		// The clear response is read with the same parser as a single delete; on code "0" the list
		// reloads from page 1, and otherwise nothing changes.
		CommenBean bean = HistorysParse.parseDelHistory(result);
		if (bean != null && 
				!TextUtils.isEmpty(bean.getCode()) && 
				bean.getCode().equals("0")) {
			pageNum = 1;
			requestHistorys();
		}
	}

}
