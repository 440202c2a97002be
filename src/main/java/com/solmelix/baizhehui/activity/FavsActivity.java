/*
 * Shows the user's favorites as a server-paged list, loads the next page when a scroll stops on
 * the last row, and opens a product's detail screen on tap. A long press confirms and deletes one
 * favorite, and the clear button confirms and deletes them all; both then reset to page 1 and
 * reload. pageNum is the shared cursor, always taken from the server's reply and never counted up
 * locally. The footer is an empty container added once. It holds the load-more view only while
 * more pages remain, and that child is also what allows a load-more on scroll.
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
import com.solmelix.baizhehui.adapter.FavsAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.FavBean;
import com.solmelix.baizhehui.bean.FavDataListBean;
import com.solmelix.baizhehui.listener.OnClearHistoryListener;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.FavsParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 我的收藏
 *
 */
public class FavsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, 
AdapterView.OnItemLongClickListener, OnOkButtonClickListener, OnClearHistoryListener {
	private ImageView back; // 返回按钮
	private ListView lvFavs; // 收藏列表
	private TextView clearBtn; // 清空按钮
	private FavsAdapter adapter;
	private LinearLayout nodata;
	private LinearLayout foot; // 加载更多
	private LinearLayout progresslay; // 悬浮的进度条
	private RelativeLayout footContent;
	private TextView tvload; // 加载更多
	private LayoutInflater inflater;
	/**
	 * Set by onItemLongClick and read back in onOkButtonClick once the delete dialog is confirmed.
	 */
	private int selPosition = -1; // 长按弹出删除对话框的选项
	/**
	 * The last page number the server reported; load-more asks for pageNum + 1.
	 */
	private int pageNum = 1;
	/**
	 * Blocks a second load-more while one is pending. Both load-more callbacks reset it.
	 */
	private boolean loadingMore = false; // 是否正在加载更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favs);
		initView();
		// Runs before initData because the footer is added before setAdapter; on older Android
		// versions ListView accepts footers only before an adapter is set.
		addFooter();
		initData();
		initAction();
		requestFavs();
	}

	private void initView() {
		nodata = (LinearLayout) findViewById(R.id.nodata);
		back = (ImageView) findViewById(R.id.back);
		clearBtn = (TextView) findViewById(R.id.clearBtn);
		lvFavs = (ListView) findViewById(R.id.lvFavs);
	}

	private void initData() {
		adapter = new FavsAdapter(this, lvFavs, nodata, clearBtn);
		lvFavs.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		lvFavs.setOnScrollListener(this);
		lvFavs.setOnItemClickListener(this);
		lvFavs.setOnItemLongClickListener(this);
	}
	
	private void addFooter() {
		inflater = FavsActivity.this.getLayoutInflater();
		// foot is the container kept in the list. footContent is inflated separately so
		// showOrHideFoot can attach or detach it.
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// Passed as not selectable, so tapping the footer does not reach onItemClick.
		lvFavs.addFooterView(foot, null, false);		
	}
	
	/**
	 * 请求收藏列表
	 */
	private void requestFavs() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/favorite/listFavoriteByUser";
		HttpUtils.post(url, createParams(pageNum), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The status code is not checked; any non-null body is parsed. The dialog is
				// closed in both callbacks.
				if (responseBody != null) {
					parseFavs(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseFavs(String result) {
		FavBean bean = FavsParse.parseFavs(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				// The first page goes through setDatas, while later pages go through addDatas in
				// parseMoreFavs.
				adapter.setDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				// For example, pageNumber "1" and totalPage "3" show the footer. After page 3
				// loads, 3 > 3 is false and the footer empties.
				showOrHideFoot(totalPage > pageNum);
			}
		}
	}

	public static Intent createIntent(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, FavsActivity.class);
		return intent;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// getCount includes the footer, so this holds when the footer row is the last visible
			// row after scrolling stops.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore) {
				// foot has a child only when showOrHideFoot attached footContent, meaning more
				// pages remain.
				if (foot.getChildCount() > 0) {
					loadingMore = true;
					updateFootView(true);
					loadMoreFavs();
				}
			}		
		}
	}
	
	private void updateFootView(boolean loading){
		if (loading){
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else{
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOrHideFoot(boolean show) {
		// Clearing first keeps footContent attached at most once.
		foot.removeAllViews();
		if (show) {
			foot.addView(footContent);
		}
	}
	
	/**
	 * 加载更多
	 */
	private void loadMoreFavs() {
		String url = Constant.URL_BASE + "/favorite/listFavoriteByUser";
		// pageNum changes only when a reply parses with code "0", so a failed load leaves it
		// unchanged and the next scroll asks for the same page.
		HttpUtils.post(url, createParams(pageNum + 1), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseMoreFavs(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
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
	 * 解析更多
	 * @param result
	 */
	private void parseMoreFavs(String result) {
		FavBean bean = FavsParse.parseFavs(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				adapter.addDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
			}
		}
	}
	
	/**
	 * 创建请求参数
	 */
	private RequestParams createParams(int pageNumber) {
		RequestParams params = new RequestParams();
		// Each list request carries the same fixed region_id alongside the page number.
		params.put("region_id", "110100000");
		params.put("pageNumber", pageNumber);
		return params;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clearBtn) {
			// This activity is passed as the OnClearHistoryListener, so a confirmation arrives in
			// onClearHistory.
			DialogUtils.getInstance().showClearHistoryDialog(this, R.string.dialog_title, R.string.favs_dialog_clear_hint, this);
		} else if (v.getId() == R.id.back) {
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In edit mode a tap toggles the row's selection instead of opening the detail screen.
		if (adapter.isEditMode()) {
			adapter.updateSelect(position);
		} else {
			FavDataListBean bean = (FavDataListBean) adapter.getItem(position);
			startActivity(ProDetailActivity.createIntent(this, bean.getGoodId()));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		selPosition = position;
		FavDataListBean bean = (FavDataListBean) adapter.getItem(position);
		// This activity is the OnOkButtonClickListener, so confirming goes to onOkButtonClick with
		// selPosition already set.
		DialogUtils.getInstance().showOkCancelDialog(this, bean.getGoodName(), R.string.favs_dialog_delete_hint, this);
		// Returning true consumes the long press, so onItemClick does not fire for the same touch.
		return true;
	}
	
	@Override
	public void onOkButtonClick() {
		FavDataListBean bean = (FavDataListBean) adapter.getItem(selPosition);
		deleteFav(bean.getGoodId());
	}
	
	/**
	 * 删除收藏
	 * @param goodId
	 */
	private void deleteFav(String goodId) {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/favorite/removeFavorite";
		RequestParams params = new RequestParams();
		params.put("good_id", goodId);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The dialog is closed before parsing because a successful delete calls
				// requestFavs, which opens a new one.
				DialogUtils.getInstance().closeProgressDialog();
				if (responseBody != null) {
					parseDeleteFavs(new String(responseBody));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	/**
	 * 解析删除返回值
	 * @param result
	 */
	private void parseDeleteFavs(String result) {
		CommenBean bean = FavsParse.parseDelFav(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				// Instead of removing the row locally, the list reloads from page 1, which also
				// recomputes the footer.
				pageNum = 1;
				requestFavs();
			}
		}
	}

	@Override
	public void onClearHistory() {
		clearFavs();
	}
	
	/**
	 * 清空
	 */
	private void clearFavs() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/favorite/deleteFavoriteByUser";
		RequestParams params = new RequestParams();
		// The request sends an empty parameter set.
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				DialogUtils.getInstance().closeProgressDialog();
				if (responseBody != null) {
					parseClearFavs(new String(responseBody));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	/**
	 * 解析清除返回值
	 * @param result
	 */
	private void parseClearFavs(String result) {
		// The clear response goes through the same parser as a single delete, and success is
		// handled the same way.
		CommenBean bean = FavsParse.parseDelFav(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				pageNum = 1;
				requestFavs();
			}
		}
	}
}
