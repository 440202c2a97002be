/*
 * Shows a paged product list for a category name, market and/or search key taken from the
 * launching Intent, with a three-tab filter bar and scroll-to-load-more. onCreate sends two
 * requests: the market list and page 1 of products. A successful market response then triggers the
 * category request, and a successful category response builds the filter bar. Picking a filter
 * value calls doFilter, which reloads page 1 and bumps filterSeq so that an older load-more
 * response is dropped. createParams is shared by all product requests and builds the query from
 * the tab selections, or from the Intent extras alone before the tabs exist.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.solmelix.baizhehui.adapter.ProductAdapter;
import com.solmelix.baizhehui.bean.CategoryBean;
import com.solmelix.baizhehui.bean.CategoryDataBean;
import com.solmelix.baizhehui.bean.CategoryDataSubBean;
import com.solmelix.baizhehui.bean.ProMarketBean;
import com.solmelix.baizhehui.bean.ProMarketDataBean;
import com.solmelix.baizhehui.bean.ProductBean;
import com.solmelix.baizhehui.bean.ProductDataListBean;
import com.solmelix.baizhehui.bean.ShopMarketDataBean;
import com.solmelix.baizhehui.logic.ProductParse;
import com.solmelix.baizhehui.popup.ProductsMenuPopup;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.CategoryUtils;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.ExpandTabView;
import com.solmelix.baizhehui.views.ViewLeft;
import com.solmelix.baizhehui.views.ViewMiddle;
import com.solmelix.baizhehui.views.ViewRight;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 产品搜索列表
 *
 */
public class ProductsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener
    ,AdapterView.OnItemClickListener{

	//数据
	private ProductAdapter adapter;
	/**
	 * Market passed in by the Intent. When non-null, its id overrides the market tab in
	 * createParams and its name becomes the third tab title.
	 */
	private ShopMarketDataBean shopDataBean;//超市
	private String searchKey;//搜索关键字
	/**
	 * Last page number the server reported, not the next one to fetch. Load-more asks for
	 * pageNum+1; after a reply of page 2 of 5, the next request is for page 3.
	 */
	private int pageNum = 1;
	private ProMarketBean marketBean;
	private CategoryBean categoryBean;
	/**
	 * Category name from the Intent. When set, it replaces the left tab's own selection in
	 * createParams and titles the first tab.
	 */
	private String catgName;//分类

	//控件
	private TextView tvTitle;
	private ImageView back;
	private ImageView category;
	private ExpandTabView expandTab;
	private LinearLayout nodata;
	private ListView lvProducts;
	private LinearLayout foot;
	private LayoutInflater inflater;
	private RelativeLayout footContent;
	private TextView tvload;
	private LinearLayout progresslay;
	private ViewLeft viewLeft;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;//超市
	/**
	 * Filter views in tab order: 0 is viewLeft, 1 is viewMiddle, 2 is viewRight. getPositon relies
	 * on these indices.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * Stops a second load-more from starting while one is pending. Both the load-more callbacks
	 * and the doFilter callbacks clear it.
	 */
	private boolean loadingMore = false;
	/**
	 * Incremented by doFilter. loadMoreProducts captures the value and ignores its response if it
	 * has changed, so a page from the old filter is not appended to the new list.
	 */
	private int filterSeq = 0;//筛选序号
	
	//--------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化Intent
		Intent i = getIntent();
		if(i != null){
			catgName = i.getStringExtra("catgName");//分类
			shopDataBean = (ShopMarketDataBean)i.getSerializableExtra("shopDataBean");//超市
			searchKey = i.getStringExtra("searchKey");//搜索关键字
		}
		
		// The layout must be set before initView looks up views. The footer is added in addFooter
		// before initData calls setAdapter, which older ListView versions require.
		setContentView(R.layout.activity_products);
		initView();
		addFooter();//加载更多的视图
		initData();
		initAction();
		
		//请求商城
		requestMarkets();
		
		//请求产品列表
		requestProducts();
	}
	
	private void initView() {
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		nodata = (LinearLayout)findViewById(R.id.nodata);
		back = (ImageView)findViewById(R.id.back);
		category = (ImageView)findViewById(R.id.category);
		expandTab = (ExpandTabView) findViewById(R.id.expandTab);
		lvProducts = (ListView)findViewById(R.id.lvProducts);
	}
	
	private void initData() {
		adapter = new ProductAdapter(this,lvProducts,nodata);
		lvProducts.setAdapter(adapter);
		
		if(!TextUtils.isEmpty(searchKey)){
			tvTitle.setText(R.string.search_result_title);
		}
	}
	
	private void initAction(){
		back.setOnClickListener(this);
		category.setOnClickListener(this);
		lvProducts.setOnScrollListener(this);
		lvProducts.setOnItemClickListener(this);
	}
	
	private void addFooter(){
		inflater = getLayoutInflater();
		// foot is an empty container that stays in the list for good. showOrHideFoot puts
		// footContent into it or takes it out, so the footer collapses without removing the footer
		// view.
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout)inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView)footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// Passing false for isSelectable keeps footer taps from reaching onItemClick.
		lvProducts.addFooterView(foot, null, false);
	}
	
	//--------------------------------------------------------------
	
	/**
	 * 加载产品列表数据
	 */
	private void requestProducts(){
		//无网络
		if(!NetworkUtils.isConnect(this)){
			// Only this request checks connectivity first; the market, category, filter and
			// load-more requests are sent regardless.
			DialogUtils.getInstance().showOkDialog(ProductsActivity.this, 
					R.string.dialog_title, R.string.network_error);
			return;
		}
		
		//显示等待
		DialogUtils.getInstance().showProgressDialog(ProductsActivity.this);
		
		String url = Constant.URL_BASE+"/good/getGoodList";
		// The first call happens before the tabs exist, so viewLeft is null and createParams uses
		// only the Intent extras.
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url,params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					// Decodes the body with the platform default charset.
					parseProducts(new String(responseBody));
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
	 * 解析产品列表数据
	 * @param result
	 */
	private void parseProducts(String result){
		ProductBean bean = ProductParse.parseProducts(result);
		// The server code "0" marks success; any other code, or a failed parse, leaves the list
		// and footer unchanged.
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			adapter.setDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			// The footer is shown only while more pages remain; for example, totalPage 3 with
			// pageNum 1 shows it.
			showOrHideFoot(totalPage>pageNum);
		}
	}
	
	/**
	 * 商超列表
	 * 搜索商城列表
	 */
	private void requestMarkets(){
		String url = Constant.URL_BASE+"/good/getMarketByReginId";
		RequestParams params = new RequestParams();
		// The market list depends only on the account's region id.
		params.put("region_id", AccountUtil.getCRegionId(ProductsActivity.this));
		HttpUtils.post(url,params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(responseBody != null){
					parseMarkets(new String(responseBody));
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
	 * 解析商城列表
	 * @param result
	 */
	private void parseMarkets(String result) {
		// Stored in a field because createParams later indexes marketBean.getData() by the market
		// tab position.
		marketBean = ProductParse.parseMarkets(result);
		// Categories are requested only after markets succeed, so refreshExpandTab can read
		// marketBean.getData().
		if(marketBean != null && !TextUtils.isEmpty(marketBean.getCode()) && marketBean.getCode().equals("0")
				&& marketBean.getData() != null){
			//分类列表
			requestCategory();
		}
	}
	
	/**
	 * 分类列表
	 */
	private void requestCategory() {
		String url = Constant.URL_BASE+"/good/getCategory";
		RequestParams params = new RequestParams();
		HttpUtils.post(url,params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(responseBody != null){
					parseCategory(new String(responseBody));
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
	 * 解析分类列表
	 * @param result
	 */
	private void parseCategory(String result) {
		// Stored in a field because createParams later indexes categoryBean.getData() by the
		// middle tab positions.
		categoryBean = ProductParse.parseCategory(result);
		if(categoryBean != null && !TextUtils.isEmpty(categoryBean.getCode()) 
				&& categoryBean.getCode().equals("0")){
			//分类数据加载成功后刷新筛选栏数据
			refreshExpandTab();
		}
	}
	
	/**
	 * 刷新筛选栏数据
	 */
	private void refreshExpandTab(){
		viewLeft = new ViewLeft(this);//商品类型
		viewMiddle = new ViewMiddle(this,categoryBean.getData());//分类
		viewRight = new ViewRight(this,marketBean.getData());//超市
		// Views are appended, not replaced, so the list grows if this method runs more than once.
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		
		
		// The first tab shows catgName or "全部", the second is always "分类", and the third shows the
		// Intent's market name or "超市".
		if(!TextUtils.isEmpty(catgName) && shopDataBean != null){//有分类有超市
			mTextArray.add(catgName);
			mTextArray.add("分类");
			mTextArray.add(shopDataBean.getMarketName());
		}
		else if(TextUtils.isEmpty(catgName) && shopDataBean != null){//无分类有超市
			mTextArray.add("全部");
			mTextArray.add("分类");
			mTextArray.add(shopDataBean.getMarketName());
		}
		else{
			mTextArray.add(TextUtils.isEmpty(catgName) ? "全部" : catgName);
			mTextArray.add("分类");
			mTextArray.add("超市");
		}
		expandTab.setValue(mTextArray, mViewArray);
		expandTab.setVisibility(View.VISIBLE);
		
		//回调监听
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				// Both the left and right listeners ignore the distance value; only the display
				// text is used.
				onRefresh(viewLeft, showText);
			}
		});

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				onRefresh(viewMiddle, showText);
			}
		});

		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
			}
		});
	}
	
	/**
	 * 回调监听
	 * @param view
	 * @param showText
	 */
	private void onRefresh(View view, String showText) {
		// Collapses the open tab before its title is updated.
		expandTab.onPressBack();
		int position = getPositon(view);
		// A "parent:child" text becomes the parent when the child is "全部", and the child
		// otherwise. For example, "食品:全部" gives "食品" and "食品:零食" gives "零食". The toast and
		// doFilter still run when the title is unchanged.
		if (position >= 0 && !expandTab.getTitle(position).equals(showText)) {
			if(showText.contains(":")){
				String[] strs = showText.split(":");
				if(strs[1].equals("全部")){
					showText = showText.split(":")[0];
				}else{
					showText = showText.split(":")[1];
				}
			}
			
			expandTab.setTitle(showText, position);
		}
		ToastUtils.getInstance().showDefineToast(ProductsActivity.this, showText);
		//刷新产品列表
		doFilter();
	}

	/**
	 * 返回点击的筛选view的位置
	 * @param tView
	 * @return
	 */
	private int getPositon(View tView) {
		// Matches by reference, so only the exact view instances stored in mViewArray are found;
		// any other view returns -1.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	
	//---------------------------------------------------------
	
	/**
	 * 创建意图
	 * @param c
	 * @param categoryName 分类名
	 * @param shopDataBean 超市
	 * @param searchKey 搜索关键字
	 * @return
	 */
	public static Intent createIntent(Context c,String categoryName,
			ShopMarketDataBean shopDataBean,String searchKey){
		// Extras are read back in onCreate under the same keys. Any of them may be null.
		Intent i = new Intent();
		i.setClass(c,ProductsActivity.class);
		i.putExtra("catgName", categoryName);
		i.putExtra("shopDataBean", shopDataBean);
		i.putExtra("searchKey", searchKey);
		return i;
	}
	
	//-----------------------------------------------------------
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.category){
			//弹出分类列表
			new ProductsMenuPopup(ProductsActivity.this).show(category);
		}
		else if(v.getId() == R.id.back){
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The list has no header views, so position indexes the adapter directly.
		ProductDataListBean bean = (ProductDataListBean)adapter.getItem(position);
		Intent i = ProDetailActivity.createIntent(ProductsActivity.this, bean.getGoodId());
		startActivity(i);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * 向上滑动加载更多数据
	 * 如果正在加载更多返回
	 * 如果没有到达最后一项返回
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last row visible; getCount includes the footer. A
		// non-empty foot means footContent is attached, so more pages remain.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && 
				view.getLastVisiblePosition()==view.getCount()-1){
			if(loadingMore) return;
			if(foot.getChildCount()>0){
				loadingMore = true;
				updateFootView(true);//显示进度条
				//加载更多数据
				loadMoreProducts();
			}
		}
	}
	
	/**
	 * 刷新底部视图
	 * 显示进度条或加载提示
	 * @param loading
	 */
	private void updateFootView(boolean loading){
		// The status text and progress area swap between VISIBLE and INVISIBLE, so the footer
		// height stays the same.
		if(loading){
			// 显示进度条
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		}
		else {
			// 加载完成
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOrHideFoot(boolean showFoot){
		// Clearing first keeps footContent from being added twice to the container.
		foot.removeAllViews();
		if(showFoot){//还有更多数据可以加载
			foot.addView(footContent);
		}
	}
	
	//----------------------------------------------------
	
	private void loadMoreProducts(){
		
		String url = Constant.URL_BASE+"/good/getGoodList";
		// Asks for the page after the last one shown, with the same filter parameters.
		RequestParams params = createParams(pageNum+1);
		final int seq = filterSeq;
		
		HttpUtils.post(url,params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A filter changed after this request was sent, so the page belongs to the old
				// results; returning here also leaves loadingMore to the filter callbacks.
				if(seq != filterSeq) return;
				if(responseBody != null){
					parseMoreProducts(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if(seq != filterSeq) return;
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
		});
	}
	
	private void parseMoreProducts(String result) {
		ProductBean bean = ProductParse.parseProducts(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			// Appends to the existing rows, while the first load and doFilter replace them.
			adapter.addDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage>pageNum);
		}
	}
	
	/**
	 * 刷新列表数据
	 */
	private void doFilter() {
		// Incremented before sending, so any load-more already in flight is ignored when its
		// response comes back.
		filterSeq++;
		//显示等待
		DialogUtils.getInstance().showProgressDialog(ProductsActivity.this);
		
		String url = Constant.URL_BASE+"/good/getGoodList";
		// A new filter always restarts at page 1.
		RequestParams params = createParams(1);
		HttpUtils.post(url,params,new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(responseBody != null){
					parseFilterProducts(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
				// Also clears a load-more flag left set by a response that was dropped as stale.
				loadingMore = false;
				updateFootView(false);//关闭脚视图
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);//关闭脚视图
			}
		});
	}
	
	private void parseFilterProducts(String result) {
		ProductBean bean = ProductParse.parseProducts(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			// Replaces the rows. pageNum then comes from the server, so later load-more requests
			// continue from this filter's page.
			adapter.setDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage>pageNum);
		}
	}
	
	private RequestParams createParams(int pageNumber){
		RequestParams params = new RequestParams();
		// Position 0 on each tab means no filter, so only positive positions add a parameter.
		if(viewLeft != null){
			int left = viewLeft.getSelectPosition();
			if(!TextUtils.isEmpty(catgName)){
				// The Intent's category name takes precedence over the left tab selection on every
				// request.
				left = CategoryUtils.getCatePosition(catgName);
			}
			int midL = viewMiddle.getLeftSelectPosition(); // 分类
			int midR = viewMiddle.getRightSelectPosition(); // 子分类
			int right = viewRight.getSelectPosition(); // 超市
			String marketId = null;
			
			if(shopDataBean != null){
				marketId = shopDataBean.getMarketId();
			}else{
				if(right > 0){
					// Used only when no market came in the Intent, indexing the loaded market list
					// by the right tab position.
					ProMarketDataBean marketDataBean = (ProMarketDataBean)marketBean.getData().get(right);
					marketId = marketDataBean.getMarketId();
				}
			}
			
			if (left > 0) {
				params.put("goodType", CategoryUtils.categorys[left]);
			}
			
			if (midL > 0) {
				// Sub-position 0 adds catgFlag "p_catg" along with the catgId of the first
				// sub-category. Any other sub-position sends just that sub-category's catgId.
				if(midR == 0){
					params.put("catgFlag", "p_catg");
					params.put(
						"catgId",
						((CategoryDataSubBean) ((CategoryDataBean) categoryBean.getData().get(midL))
								.getSmallCatg().get(midR)).getCatgId());
				}else if(midR > 0){
					params.put(
						"catgId",
						((CategoryDataSubBean) ((CategoryDataBean) categoryBean.getData().get(midL))
								.getSmallCatg().get(midR)).getCatgId());
				}
			}
			if(!TextUtils.isEmpty(marketId)){
				params.put("marketId", marketId);
			}
		}else if(viewLeft == null){//没有加载控件的时候
			// Before the tabs exist, only the Intent's category and market can filter.
			int catePosition = -1;
			if(!TextUtils.isEmpty(catgName)){
				catePosition = CategoryUtils.getCatePosition(catgName);
			}
			if (catePosition > 0) {
				params.put("goodType", CategoryUtils.categorys[catePosition]);
			}
			
			String marketId = null;
			if(shopDataBean != null){
				marketId = shopDataBean.getMarketId();
			}
			
			if(!TextUtils.isEmpty(marketId)){
				params.put("marketId", marketId);
			}
		}
		
		// Region, page number and, when present, the search key are added on every request, with
		// or without filter views.
		params.put("region_id", AccountUtil.getCRegionId(ProductsActivity.this));
		
		params.put("pageNumber", pageNumber);
		
		if(!TextUtils.isEmpty(searchKey)){
			params.put("goodName", searchKey);
		}
		
		return params;
	}
	
	/**
	 * 返回键先收起筛选栏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key counts as handled when expandTab.onPressBack() returns true; otherwise the
		// default back handling finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && expandTab.onPressBack()){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
