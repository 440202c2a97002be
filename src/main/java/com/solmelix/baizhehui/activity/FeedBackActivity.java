/*
 * Shows the user's feedback messages as a paged list and lets them submit new feedback. On create
 * it finds the views, attaches an empty footer container to the list and requests the first page;
 * that response replaces the adapter's data and sets pageNum to the page number the server
 * reports. When the list is scrolled to the footer while the footer holds its loading row, page
 * pageNum + 1 is requested and appended, and the row stays only while totalPage > pageNum.
 * loadingMore keeps a single next-page request in flight at a time. Submitting posts the trimmed
 * text and, when the server answers code "0", clears the field and closes the screen.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.FeedBackAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.FeedbackMsgBean;
import com.solmelix.baizhehui.logic.FeedbackParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	
	private ListView lvMsgs;
	private ImageView back;
	private Button submitBtn;
	private EditText edit_input;
	
	//footer
	private LayoutInflater inflater;
	/**
	 * Empty container that stays as the list footer for the whole lifetime; whether it has a child
	 * is the flag onScrollStateChanged uses to tell if more pages exist.
	 */
	private LinearLayout foot;
	/**
	 * Loading row, inflated once and moved in and out of foot by showOrHideFoot; tvload and
	 * progresslay are found inside it.
	 */
	private RelativeLayout footContent;
	
	private TextView tvload;
	private LinearLayout progresslay;
	
	private FeedBackAdapter adapter;

	/**
	 * Holds the last page number the server reported, not the one requested; the next-page request
	 * asks for pageNum + 1.
	 */
	private int pageNum = 1;
	// 加载下一页中
	private boolean loadingMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initView();
		// Must follow initView because it uses lvMsgs, and precedes initData so the footer is
		// already attached when setAdapter runs, which older Android ListView versions require.
		addFooter();
		initData();
		initAction();
		
		requestMsgs();
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		edit_input = (EditText) findViewById(R.id.edit_input);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		lvMsgs = (ListView) findViewById(R.id.lvMsgs);
	}
	
	private void addFooter() {
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		
		// Passing false as isSelectable keeps the footer from being selected or clicked like a
		// message row.
		lvMsgs.addFooterView(foot, null, false);
	}
	
	private void initData() {
		adapter = new FeedBackAdapter(this);
		lvMsgs.setAdapter(adapter);
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		lvMsgs.setOnScrollListener(this);
	}
	
	/**
	 * 请求用户反馈消息
	 */
	private void requestMsgs() {
		// With no connection only a dialog appears and no request is made, so the list stays empty
		// until the screen is reopened.
		if (!NetworkUtils.isConnect(this)) {
			DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, R.string.network_error);
		} else {
			String urlAddress = Constant.URL_BASE + "/mycenter/listOpinion";
			
			RequestParams params = createParams(pageNum);
			
			HttpUtils.post(urlAddress, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (responseBody != null) {
						String result = new String(responseBody);
						parseProducts(result);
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
	}
	
	/**
	 * Only a bean whose code is "0" changes anything; a null bean, an empty code or any other code
	 * leaves the list and footer as they were. Example: pageNumber "1" and totalPage "3" set
	 * pageNum to 1 and show the loading row because 3 > 1. A page field that is not a number makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void parseProducts(String result) {
		FeedbackMsgBean bean = FeedbackParse.parseMsgs(result);
		if (bean != null
				&& !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			adapter.setDatas(bean.getData().getList());
			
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
		// Fires only when scrolling stops with the last row visible; getCount includes the footer,
		// so the footer itself must be on screen. The loadingMore and foot-child checks stop
		// duplicate requests and requests past the last page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (view.getLastVisiblePosition() == view.getCount() - 1)
				&& !loadingMore && foot.getChildCount() > 0) {
			// Set before the request goes out so idle events during the request cannot start a
			// second one; both callbacks clear it.
			loadingMore = true;
			updateFootView(true);
			loadMoreProducts();
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps both views' space, so the footer height does not change
	 * between text and spinner.
	 */
	private void updateFootView(boolean loading) {
		if (loading) {
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOrHideFoot(boolean show) {
		// footContent can have only one parent, so it is removed before it may be re-added; adding
		// it while still attached would throw IllegalStateException.
		foot.removeAllViews();
		if (show)
			foot.addView(footContent);
	}
	
	private void loadMoreProducts() {
		String urlAddress = Constant.URL_BASE + "/mycenter/listOpinion";
		
		// pageNum changes only after a successful parse, so after a failure the next scroll asks
		// for the same page again.
		RequestParams params = createParams(pageNum + 1);
		
		HttpUtils.post(urlAddress, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					String result = new String(responseBody);
					parseMoreProducts(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
				
				// Reset on success and failure alike so a later scroll can trigger loading again.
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
	 * Same checks as parseProducts, but appends to the list. Example: pageNum 1, response
	 * pageNumber "2" and totalPage "2" leaves pageNum at 2 and removes the loading row, since 2 >
	 * 2 is false.
	 */
	private void parseMoreProducts(String result) {
		FeedbackMsgBean bean = FeedbackParse.parseMsgs(result);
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
	 * 创建请求参数
	 * @param num 页码
	 * @return
	 */
	private RequestParams createParams(int num) {
		RequestParams params = new RequestParams();
		// Page numbers count from 1.
		params.put("pageNumber", num);
		
		return params;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submitBtn) {
			sendFeedback();
		} else if (v.getId() == R.id.back) {
			finish();
		}
	}
	
	/**
	 * 提交反馈信息
	 */
	private void sendFeedback() {
		// Input is trimmed, so text of only spaces counts as empty and is not sent.
		String input = edit_input.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			DialogUtils.getInstance().showOkDialog(this, R.string.feedback_edit_hint);
		} else {
			//隐藏软键盘
			ResourceUtils.hideSoftInputFromWindow(this);
			doSend(input);
		}
	}

	private void doSend(String content) {
		// The progress dialog is closed in both callbacks.
		DialogUtils.getInstance().showProgressDialog(this);
		
		String urlAddress = Constant.URL_BASE + "/mycenter/saveMyOpinion";
		RequestParams params = new RequestParams();
		params.put("content", content);
		HttpUtils.post(urlAddress, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					String result = new String(responseBody);
					parseSendFeedback(result);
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
	
	private void parseSendFeedback(String result) {
		CommenBean bean = FeedbackParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			// On success the field is cleared before the screen closes. Any other code or an
			// unparsable body shows the failure dialog; a transport failure only closes the
			// progress dialog.
			edit_input.setText("");
			ToastUtils.getInstance().showDefineToast(this, R.string.feedback_send_success);
			finish();
		} else {
			DialogUtils.getInstance().showOkDialog(this, R.string.feedback_send_fail);
		}
	}
	
	/**
	 * Explicit intent that callers pass to startActivity to open this screen.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, FeedBackActivity.class);
		return intent;
	}

}
