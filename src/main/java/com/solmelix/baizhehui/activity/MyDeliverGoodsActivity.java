/*
 * Lists the deliveries of one group-order service, identified by the "serviceId" extra, with the
 * same footer-based paging: the first request replaces the rows, later pages append, and the
 * footer holds content only while totalPage exceeds pageNum. Without a serviceId the screen shows
 * a toast and finishes before any layout is set. Tapping a row opens SpellRecordActivity for a
 * result, and an OK result reloads from page 1. The public showDaoHuoDialog confirms an order's
 * arrival; a successful confirmation also reloads from page 1. Scroll state additionally pauses
 * and resumes ImageLoader.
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
import com.solmelix.baizhehui.adapter.MyDeliverGoodsAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.MyDeliverGoodsBean;
import com.solmelix.baizhehui.bean.MyDeliverGoodsDataListBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.MyDeliverGoodsParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class MyDeliverGoodsActivity extends BaseActivity implements 
		View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	
	//返回按钮
	private ImageView back;
	//标题文本
	private TextView tvTitle;
	//发货列表
	private ListView lvLists;
	//无数据时显示的视图
	private LinearLayout nodata;
	//适配器
	private MyDeliverGoodsAdapter adapter;
	
	
	//拼单服务ID
	private String serviceId;
	
	
/*-------------------添加Footer所需变量------------------------------*/			
	//inflater
	private LayoutInflater inflater;
	//footer主体
	private LinearLayout foot;
	//footer内容
	private RelativeLayout footContent;
	//加载更多文本标题
	private TextView tvload;
	//加载更多进度条
	private LinearLayout progresslay;
	
/*-------------------分页功能所需变量------------------------------*/	
	//当前列表最大页码数，默认为1
	private int pageNum = 1;
	//是否正在加载更多，防止多线程下用户反复滑动列表，造成更多数据被反复加载
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing intent or extra leaves serviceId null, which the next check treats the same as
		// an empty string.
		if(intent != null){
			serviceId = intent.getStringExtra("serviceId");
		}
		// In this branch no layout is set and no view is initialised; the screen only shows the
		// error and closes.
		if(TextUtils.isEmpty(serviceId)){
			ToastUtils.getInstance().showDefineToast(this, R.string.my_deliver_goods_error_service_id);
			finish();
		}else{
			setContentView(R.layout.activity_my_deliver_goods);
			initView();
			addFooter();
			initData();
			initAction();
			requestLists();
		}
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvLists = (ListView) findViewById(R.id.lvLists);
		nodata = (LinearLayout) findViewById(R.id.nodata);
	}
	
	private void addFooter(){
		 inflater = getLayoutInflater();
		 foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		 footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		 tvload = (TextView) footContent.findViewById(R.id.tvload);
		 progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		 lvLists.addFooterView(foot, null, false);
	}
	
	private void initData(){
		// The adapter receives the ListView and the empty-state view as well as the context.
		adapter = new MyDeliverGoodsAdapter(this, lvLists, nodata);
		lvLists.setAdapter(adapter);
		tvTitle.setText(R.string.my_deliver_goods_title);
	}
	
	private void initAction(){
		back.setOnClickListener(this);
		lvLists.setOnScrollListener(this);
		lvLists.setOnItemClickListener(this);
	}
	
	
	/**
	 * 
	* @Title: requestLists 
	* @Description: 请求发货列表
	* @return void
	 */
	private void requestLists(){
			//显示加载进度框
			DialogUtils.getInstance().showProgressDialog(this);
			String url = Constant.URL_BASE + "/pindan/listDeliverGoods";
			RequestParams params = createParams(pageNum);
			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Only status 200 is parsed. Any other success status just closes the dialog
					// and leaves the list as it was.
					if(statusCode == 200){
						if(responseBody != null){
							String response = new String(responseBody);
							parseLists(response);
						}
					}
					//关闭加载进度框
					DialogUtils.getInstance().closeProgressDialog();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					//关闭加载进度框
					DialogUtils.getInstance().closeProgressDialog();
				}
			});
	}
	
	/**
	 * 
	* @Title: parseLists 
	* @Description: 解析发货列表
	* @param @param result
	* @return void
	 */
	private void parseLists(String result){
		// Same outcome rules as parseMoreLists, except that rows are replaced. This makes it the
		// reload path after pageNum has been reset to 1.
		MyDeliverGoodsBean bean = MyDeliverGoodsParse.parseList(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode())){
			if(bean.getCode().equals("0")){
				adapter.setDatas(bean.getData().getList());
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
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){		//如果停止滑动
			//如果列表底部可见且没有正在加载更多且存在底部视图
			if(view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore && foot.getChildCount() > 0){
				loadingMore = true;		//正在加载更多
				updateFootView(true);	//更新加载更多进度条
				loadMoreLists();		//加载更多发货列表
			}
		}
		
		// Image loading is paused while the finger drags or the list flings, and resumed once
		// scrolling stops. IDLE therefore both resumes images and may start a page load.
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
		}
	}
	
	/**
	 * 
	* @Title: updateFootView 
	* @Description: 更新加载更多进度条
	* @param @param loading true正在加载，显示进度条，false反之
	* @return void
	 */
	private void updateFootView(boolean loading){
		if(loading){
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		}else{
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 
	* @Title: showOrHideFoot 
	* @Description: 显示或隐藏加载更多底部栏
	* @param @param show true显示，false隐藏
	* @return void
	 */
	private void showOrHideFoot(boolean show){
		foot.removeAllViews();
		if(show)
			foot.addView(footContent);
	}
	
	/**
	 * 
	* @Title: loadMoreLists 
	* @Description: 加载更多发货列表
	* @return void
	 */
	private void loadMoreLists(){
		String url = Constant.URL_BASE + "/pindan/listDeliverGoods";
		// Requests page pageNum + 1, for example 2 after the first response. A failure leaves
		// pageNum unchanged, so the next attempt asks for the same page.
		RequestParams params = createParams(pageNum + 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200){
					if(responseBody != null){
						String response = new String(responseBody);
						parseMoreLists(response);
					}
				}
				//关闭加载进度框
				DialogUtils.getInstance().closeProgressDialog();
				// Cleared in both callbacks so that a failed request does not block further
				// paging.
				loadingMore = false;	//加载结束
				updateFootView(false);	//恢复加载更多进度条
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				//关闭加载进度框
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;	//加载结束
				updateFootView(false);	//恢复加载更多进度条
			}
		});
	}
	
	/**
	 * 
	* @Title: parseMoreLists 
	* @Description: 解析更多发货列表
	* @param @param result
	* @return void
	 */
	private void parseMoreLists(String result){
		MyDeliverGoodsBean bean = MyDeliverGoodsParse.parseList(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode())){
				if(bean.getCode().equals("0")){
					adapter.addDatas(bean.getData().getList());
					// pageNum comes from the server's reply, not from the number that was
					// requested.
					pageNum = Integer.parseInt(bean.getData().getPageNumber());
					int totalPage = Integer.parseInt(bean.getData().getTotalPage());
					showOrHideFoot(totalPage > pageNum);
				}
		}
	}
	
	/**
	 * 
	* @Title: createParams 
	* @Description: 创建发货列表请求参数
	* @param @param page 请求页码
	* @return RequestParams params
	 */
	private RequestParams createParams(int page){
		RequestParams params = new RequestParams();
		params.put("pageNumber", page);
		// The service id goes with every page request, including reloads from page 1.
		params.put("pin_service_id", serviceId);
		return params;
	}
	
	public static Intent createIntent(Context context,String serviceId){
		Intent intent = new Intent();
		intent.setClass(context, MyDeliverGoodsActivity.class);
		// The key must match the "serviceId" that onCreate reads, or the new screen closes at
		// once.
		intent.putExtra("serviceId", serviceId);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		// The footer was added as non-selectable, so positions that reach here belong to data
		// rows.
		MyDeliverGoodsDataListBean bean = (MyDeliverGoodsDataListBean) adapter.getItem(position);
		// The row bean is wrapped in a SpellVillageDataListBean because that is the type
		// SpellRecordActivity.createIntent takes.
		SpellVillageDataListBean data = new SpellVillageDataListBean(bean);
		startActivityForResult(SpellRecordActivity.createIntent(this, data, true), 10024);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// Request code 10024 matches the one passed to startActivityForResult in onItemClick.
			if(requestCode == 10024){
				// pageNum is reset before requestLists because createParams reads it. parseLists
				// then replaces the rows rather than appending them.
				pageNum = 1;
				requestLists();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 
	* @Title: showDaoHuoDialog 
	* @Description: 显示到货确认
	* @param @param order_id
	* @return void
	 */
	public void showDaoHuoDialog(final String order_id){
		// Nothing is sent unless the user presses OK.
		DialogUtils.getInstance().showOkCancelDialog(this, R.string.my_deliver_goods_daohuo_confirm_dialog_msg, new OnOkButtonClickListener() {
			
			@Override
			public void onOkButtonClick() {
				//执行到货确认
				saveDaoHuo(order_id);
			}
		});
	}
	
	/**
	 * 
	* @Title: saveDaoHuo 
	* @Description: 保存到货状态
	* @param @param order_id
	* @return void
	 */
	private void saveDaoHuo(final String order_id){
		//显示加载进度框
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/pindan/arrivalConfirm";
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A non-200 success status or a null body is reported as a failure, the same as
				// onFailure.
				if(statusCode == 200 && responseBody != null){
					String response = new String(responseBody);
					parseSaveDaoHuo(response);
				}else{
					ToastUtils.getInstance().showDefineToast(MyDeliverGoodsActivity.this, R.string.my_deliver_goods_daohuo_fail);
				}
				//关闭加载进度框
				DialogUtils.getInstance().closeProgressDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				//关闭加载进度框
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(MyDeliverGoodsActivity.this, R.string.my_deliver_goods_daohuo_fail);
			}
		});
	}
	
	/**
	 * 
	* @Title: parseSaveDaoHuo 
	* @Description: 解析保存到货信息请求返回
	* @param @param result
	* @return void
	 */
	private void parseSaveDaoHuo(String result){
		// Three outcomes. Code "0" reloads from page 1 and shows the success toast. Any other code
		// shows bean.getData() as the message. A null bean or empty code shows the generic failure
		// toast.
		CommenBean bean = MyDeliverGoodsParse.parseDaoHuo(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode())){
			if(bean.getCode().equals("0")){
				// Reloading from page 1 replaces every loaded row, so after a confirmation only
				// the first page is shown again.
				pageNum = 1;
				requestLists();
				ToastUtils.getInstance().showDefineToast(this, R.string.my_deliver_goods_daohuo_success);
			}else{
				ToastUtils.getInstance().showDefineToast(this, bean.getData());
			}
		}else{
			ToastUtils.getInstance().showDefineToast(this, R.string.my_deliver_goods_daohuo_fail);
		}
	}
}
