/*
 * Shows nearby group orders page by page. onCreate reads the optional goods id, builds the list
 * with an empty footer and posts for the page in pageNum, which is 1 at start. Each parsed
 * response sets pageNum from the server and compares it with the total page count to decide
 * whether the footer gets its content. When the list comes to rest on its last row, the next page
 * is requested, and loadingMore blocks a second request meanwhile. Tapping an order opens its
 * record screen, and a RESULT_OK return reloads from page one, replacing the list.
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
import com.solmelix.baizhehui.adapter.SpellNearbyAdapter;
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

/*  /pindan/listNearbyOrder
	Method:POST
	Params:
		pageNumber:页码
		goods_id:商品id（为空时查全部商品）
		lat:当前位置纬度
		lng:当前位置经度
 *
 */
/**
 * 身边拼团：当前位置附近的拼单，分页加载。从拼单首页进入时不限商品，从拼单商品详情进入时只看该商品。
 */
public class SpellNearbyActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/** 返回 */
	private ImageView back;

	/** 右上角菜单 */
	private ImageView category;

	/** 标题 */
	private TextView tvTitle;

	/** 列表 */
	private ListView lvLists;

	/** 商品id，为空时查全部 */
	private String goods_id;

	private SpellNearbyAdapter adapter;

	/** 服务器返回的当前页码，加载更多时请求pageNum + 1 */
	private int pageNum = 1;

	/** footview */
	private LinearLayout foot, progresslay;
	/**
	 * The row with the progress view and the text, created once and moved in and out of foot by
	 * showOrHideFoot for every page.
	 */
	private RelativeLayout footContent;
	private LayoutInflater inflater;
	private TextView tvload;
	/** 正在加载更多，防止重复请求同一页 */
	private boolean loadingMore = false;

	/** nodata */
	private LinearLayout nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			goods_id = intent.getStringExtra("goods_id");
		}
		// Must run before initView, because every findViewById there looks inside the layout set
		// here.
		setContentView(R.layout.activity_spell_nearby);

		initView();
		// 页脚须在initData设置adapter之前添加
		addFooter();
		initData();
		initAction();

		// The first request uses pageNum, which still holds its starting value of 1 here.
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
	 * 添加footerview。foot一直留在列表里，只把footContent放进或拿出，foot有子view即表示还有下一页。
	 */
	private void addFooter() {
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// Passing false for isSelectable means the footer row fires no onItemClick. The footer
		// always takes the last list position, which onScrollStateChanged checks.
		lvLists.addFooterView(foot, null, false);
	}

	/**
	 * 初始化Data
	 */
	private void initData() {
		// The reason for the earlier footer call: on older platforms, addFooterView after
		// setAdapter throws.
		adapter = new SpellNearbyAdapter(this, lvLists, nodata);
		lvLists.setAdapter(adapter);
		tvTitle.setText(R.string.spell_nearby_title);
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
	 * 请求第一页
	 */
	private void requestLists() {
		// Closed again in both callbacks, whether or not the body parses.
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + Constant.URL_SPELL_NEARBY_LISTS;
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A non-200 status or a null body leaves the list, pageNum and the footer as they
				// were.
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
	 * 解析第一页，替换列表
	 */
	private void parseLists(String result) {
		// Only code "0" counts as success. A null bean or any other code changes nothing.
		SpellVillageBean bean = SpellVillageParse.parseList(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			adapter.setDatas(bean.getData().getList());
			// pageNum follows the page the server reports, not the one requested. Example: page 1
			// of 3 gives 3 > 1, so the footer keeps its content and the next scroll asks for page
			// 2. On page 3, 3 > 3 is false and the footer is emptied.
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部（最后一行即页脚）且还有下一页、没有正在加载时加载更多
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// An empty foot means the last page has been reached, so resting at the bottom
			// requests nothing.
			if (!loadingMore && foot.getChildCount() > 0) {
				loadingMore = true;
				updateFootView(true);
				loadMoreLists();
			}
		}

		// 滑动时暂停加载图片
		switch (scrollState) {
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
	 * 设置页脚显示：加载中显示进度，否则显示文字
	 */
	private void updateFootView(boolean show) {
		if (show) {
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示或者隐藏foot
	 */
	private void showOrHideFoot(boolean show) {
		// Emptied first so footContent is not added a second time, since a view that already has a
		// parent cannot be added again.
		foot.removeAllViews();
		if (show) {
			foot.addView(footContent);
		}
	}

	/**
	 * 拼接参数
	 */
	private RequestParams createParams(int page) {
		RequestParams params = new RequestParams();
		params.put("pageNumber", page);
		// 没有商品id时发空串，查全部商品
		if (TextUtils.isEmpty(goods_id))
			goods_id = "";
		params.put("goods_id", goods_id);
		// The position is read from AccountUtil on every call, so each page uses the coordinates
		// stored at that moment.
		params.put("lat", AccountUtil.getLatitude(this));
		params.put("lng", AccountUtil.getLongtitude(this));
		return params;
	}

	/**
	 * 加载更多
	 */
	private void loadMoreLists() {
		String url = Constant.URL_BASE + Constant.URL_SPELL_NEARBY_LISTS;
		// Asks for the page after the last one the server reported. pageNum moves only when that
		// response parses.
		RequestParams params = createParams(pageNum + 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					parseMoreLists(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
				// Cleared in both callbacks, so after a failed page the user can scroll to the
				// bottom again to retry. The footer goes back to showing its text.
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
	 * 解析更多，追加到列表
	 */
	private void parseMoreLists(String result) {
		SpellVillageBean bean = SpellVillageParse.parseList(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// Appends, so earlier pages stay above the new rows.
			adapter.addDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	/**
	 * 获取到启动该Activity的Intent
	 * @param goods_id 商品id，空串表示全部商品
	 */
	public static Intent createIntent(Context context, String goods_id) {
		Intent intent = new Intent();
		intent.setClass(context, SpellNearbyActivity.class);
		// Read back in onCreate. A null or empty id is sent as an empty string by createParams.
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
		SpellVillageDataListBean data = (SpellVillageDataListBean) adapter.getItem(position);
		// 10024与onActivityResult里的判断一致，拼单记录页返回RESULT_OK时刷新列表
		startActivityForResult(SpellRecordActivity.createIntent(this, data, false), 10024);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 10024) {
				// 从第一页重新加载，替换当前列表
				pageNum = 1;
				requestLists();
			}
		} else {
			// Results other than RESULT_OK go on to the FragmentActivity handling.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
