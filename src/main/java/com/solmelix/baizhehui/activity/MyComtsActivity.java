/*
 * Shows the user's own comments as a paged list from the listMyEvaluation endpoint, and lets the
 * user clear them all after confirming. onCreate builds the views, attaches an empty footer, binds
 * the adapter and listeners, then requests page 1. Each successful response either replaces the
 * rows (first request) or appends them (later pages), and stores the returned page number in
 * pageNum. The footer acts as the "more pages" flag: it holds content only while totalPage exceeds
 * pageNum, and the scroll listener starts a next-page request only while that content is present
 * and no load is running. A successful clear sets RESULT_OK and closes the screen.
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
import com.solmelix.baizhehui.adapter.MyComtsAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.MyComtBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.MyComtsParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MyComtsActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
	
	//返回按钮
	private ImageView back;
	//清空按钮
	private TextView clearBtn;
	//列表
	private ListView lvMyComts;
	//适配器
	private MyComtsAdapter adapter;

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
		setContentView(R.layout.activity_my_comts);
		initView();
		// The footer is attached before initData calls setAdapter, because older ListView versions
		// reject addFooterView once an adapter is set.
		addFooter();
		initData();
		initAction();
		
		//初始化完成，获取评论列表
		requestComments();
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		clearBtn = (TextView) findViewById(R.id.clearBtn);
		lvMyComts = (ListView) findViewById(R.id.lvMyComts);
	}
	
	private void initData(){
		adapter = new MyComtsAdapter(this);
		lvMyComts.setAdapter(adapter);
	}
	
	private void initAction(){
		back.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		lvMyComts.setOnScrollListener(this);
	}
	
	/**
	 * foot stays in the list for the activity's lifetime and starts empty. footContent is inflated
	 * with no parent so that showOrHideFoot can attach and detach it. An empty foot means no next
	 * page is known.
	 */
	private void addFooter(){
		 inflater = getLayoutInflater();
		 foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		 footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		 tvload = (TextView) footContent.findViewById(R.id.tvload);
		 progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		 // Passing false makes the footer row non-selectable, so taps on it are not treated as
		 // item clicks.
		 lvMyComts.addFooterView(foot, null, false);
	}
	
	
	/**
	 * 
	* @Title: requestComments 
	* @Description: 请求评论列表
	* @return void
	 */
	private void requestComments(){
		// Without a connection only an alert is shown, and the list stays empty until the screen
		// is opened again.
		if(NetworkUtils.isConnect(this)){		//如果有网络连接
			//显示加载进度框
			DialogUtils.getInstance().showProgressDialog(this);
			String url = Constant.URL_BASE + "/mycenter/listMyEvaluation";
			// On the first call pageNum is still its field default of 1.
			RequestParams params = createParams(pageNum);
			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// A null body skips parsing, but the progress dialog is still closed on every
					// outcome.
					if(responseBody != null){
						String response = new String(responseBody);
						parseComments(response);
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
		}else{		//如果没有网络连接
			DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, R.string.network_error);
		}
	}
	
	
	
	
	/**
	 * 
	* @Title: parseComments 
	* @Description: 解析评论列表
	* @param @param result
	* @return void
	 */
	private void parseComments(String result){
		// A null bean, an empty code or any code other than "0" leaves the rows, pageNum and
		// footer unchanged. Integer.parseInt throws NumberFormatException if pageNumber or
		// totalPage is not a decimal integer.
		MyComtBean bean = MyComtsParse.parseMyComts(result);
		
			if(bean != null && !TextUtils.isEmpty(bean.getCode())){
					if(bean.getCode().equals("0")){
						adapter.setDatas(bean.getData().getList());
						// The first page decides the footer, as each later page does.
						pageNum = Integer.parseInt(bean.getData().getPageNumber());
						// Example: pageNumber "1" and totalPage "3" gives 3 > 1, so the footer
						// shows. With totalPage "1" it gives 1 > 1, which is false, so the footer
						// is emptied.
						showOrHideFoot(Integer.parseInt(bean.getData().getTotalPage()) > pageNum);
					}
			}
		
				
		
	}
	
	/**
	 * 
	* @Title: createIntent 
	* @Description: 获取携带启动该页面所需数据的Intent
	* @param @param context 上下文
	* @return Intent intent
	 */
	public static Intent createIntent(Context context){
		// Explicit intent with no extras, since this screen needs no input.
		Intent intent = new Intent();
		intent.setClass(context, MyComtsActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){		//点击返回
			finish();
		}else if(v.getId() == R.id.clearBtn){	//点击清空
			// The clear request is sent only when the user presses OK; cancelling does nothing.
			DialogUtils.getInstance().showOkCancelDialog(this, R.string.my_comts_clear_confirm, new OnOkButtonClickListener() {
				
				@Override
				public void onOkButtonClick() {
					clearAllComts();		//清空评论列表
				}
			});
		}
	}
	
	/**
	 * 
	* @Title: clearAllComts 
	* @Description: 清空评论列表
	* @return void
	 */
	private void clearAllComts(){
		//显示加载进度框
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "";
		RequestParams params = new RequestParams();
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					String response = new String(responseBody);
					parseClearAllComts(response);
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
	* @Title: parseClearAllComts 
	* @Description: 解析清空评论列表请求返回数据
	* @param @param result
	* @return void
	 */
	private void parseClearAllComts(String result){
		// Only code "0" closes the screen. Any other result leaves it open with no message.
		CommenBean bean = MyComtsParse.parseClearComts(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode())){
			if(bean.getCode().equals("0")){
				// setResult must come before finish so that the caller's onActivityResult receives
				// RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts only when scrolling stops, not on every onScroll callback.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){		//如果停止滑动
			//如果列表底部可见且没有正在加载更多且存在底部视图
			if(view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore && foot.getChildCount() > 0){
				// The flag is set before the request is sent so that further idle events cannot
				// start a second request before a callback clears it.
				loadingMore = true;		//正在加载更多
				updateFootView(true);	//更新加载更多进度条
				loadMoreComments();		//加载更多评论列表
			}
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
			// INVISIBLE rather than GONE keeps both views' space, so the footer's height does not
			// change when it switches to the spinner.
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
		// Removing first means repeated calls never add footContent twice; adding a view that
		// already has a parent would throw IllegalStateException.
		foot.removeAllViews();
		if(show)
			foot.addView(footContent);
	}
	
	/**
	 * 
	* @Title: loadMoreComments 
	* @Description: 加载更多评论列表
	* @return void
	 */
	private void loadMoreComments(){
		String url = Constant.URL_BASE + "/mycenter/listMyEvaluation";
		// Asks for the page after the last one received, for example page 3 when pageNum is 2.
		// pageNum advances only in parseMoreComments, so a failed request asks for the same page
		// again on the next scroll stop.
		RequestParams params = createParams(pageNum + 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					String response = new String(responseBody);
					parseMoreComments(response);
				}
				//关闭加载进度框
				DialogUtils.getInstance().closeProgressDialog();
				// The flag is cleared in both callbacks, so a failed request does not block later
				// loads.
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
	* @Title: parseMoreComments 
	* @Description: 解析更多评论列表
	* @param @param result
	* @return void
	 */
	private void parseMoreComments(String result){
		// Appends rather than replaces. On a non-"0" code the footer keeps its content, so
		// stopping at the bottom again retries the same page.
		MyComtBean bean = MyComtsParse.parseMyComts(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode())){
				if(bean.getCode().equals("0")){
					adapter.addDatas(bean.getData().getList());
					pageNum = Integer.parseInt(bean.getData().getPageNumber());
					int totalPage = Integer.parseInt(bean.getData().getTotalPage());
					showOrHideFoot(totalPage > pageNum);
				}
		}
	}
	
	/**
	 * 
	* @Title: createParams 
	* @Description: 创建评论列表请求参数
	* @param @param page 请求页码
	* @return RequestParams params
	 */
	private RequestParams createParams(int page){
		RequestParams params = new RequestParams();
		params.put("pageNumber", page);
		return params;
	}
}
