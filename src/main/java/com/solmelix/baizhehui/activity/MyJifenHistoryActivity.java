/*
 * Shows a list fetched once by POST from the listPayHistory endpoint, with the stored "myJifen"
 * value in the header. onCreate builds the views, binds the adapter and then sends the request,
 * and parseHistorys passes the returned data to the adapter on success. There is no paging: the
 * request carries no parameters and is sent only from onCreate. Back closes the screen, and the
 * rule link opens JifenRuleActivity.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.MyJifenHistoryAdapter;
import com.solmelix.baizhehui.bean.JifenHistoryBean;
import com.solmelix.baizhehui.logic.MyJifenParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MyJifenHistoryActivity extends BaseActivity implements View.OnClickListener {

	private TextView my_jifen;
	private ImageView back;
	private TextView tvJifenRule;

	private ListView lvHistorys;
	/**
	 * Passed to the adapter together with the list view when the adapter is built.
	 */
	private LinearLayout nodata;

	private MyJifenHistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_history);
		initView();
		initData();
		initAction();
		requestJifenHistorys();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read from SpUtil on every resume, so the header follows the stored value rather than any
		// intent extra; an empty stored value leaves the current text in place.
		String jifen = SpUtil.getInfo(this, "myJifen");
		if (!TextUtils.isEmpty(jifen)) {
			my_jifen.setText(jifen);
		}

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		lvHistorys = (ListView) findViewById(R.id.lvHistorys);
		my_jifen = (TextView) findViewById(R.id.my_jifen);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		tvJifenRule = (TextView) findViewById(R.id.tvJifenRule);
	}

	private void initData() {
		// The adapter receives the list and the nodata layout before any data has arrived.
		adapter = new MyJifenHistoryAdapter(this, lvHistorys, nodata);
		lvHistorys.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		tvJifenRule.setOnClickListener(this);
	}

	private void requestJifenHistorys() {
		// With no connection, only an OK dialog is shown; no progress dialog or request follows,
		// and the list keeps whatever the adapter showed after initData.
		if (!NetworkUtils.isConnect(this)) {
			DialogUtils.getInstance().showOkDialog(MyJifenHistoryActivity.this, R.string.dialog_title,
					R.string.network_error);
			return;
		}
		DialogUtils.getInstance().showProgressDialog(MyJifenHistoryActivity.this);

		String url = Constant.URL_BASE + "/myjifen/listPayHistory";

		// The endpoint is called with empty params, so no page number is sent.
		RequestParams params = new RequestParams();

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String result = new String(responseBody);
					parseHistorys(result);
				}
				// Closed after parsing, and in onFailure as well.
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});

	}

	private void parseHistorys(String result) {
		JifenHistoryBean bean = MyJifenParse.parseJifenHistorys(result);
		if (bean != null) {
			// A null bean or a code other than "0" leaves the adapter untouched; otherwise
			// bean.getData() is passed to setDatas.
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.setDatas(bean.getData());
			}
		}
	}

	/**
	 * Builds an explicit intent for this activity that carries the given value as the "jifen"
	 * extra.
	 */
	public static Intent createIntent(Context context, String jifen) {
		Intent intent = new Intent();
		intent.setClass(context, MyJifenHistoryActivity.class);
		intent.putExtra("jifen", jifen);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.tvJifenRule) {
			startActivity(JifenRuleActivity.createIntent(this));
		}
	}

}
