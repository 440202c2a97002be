/*
 * Shows the circles of one fixed region and stores the one the user taps. requestCircles fills
 * CircleSelectAdapter on a code "0" reply; a tap goes through onItemClick to selectCircle, which
 * registers the choice with the common option endpoint. parseSelectCircle then saves circle_id and
 * circle_name through SpUtil and finishes with RESULT_OK. A selection reply without code "0" shows
 * a toast and keeps the page open, while a failed list request only closes the progress dialog.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.CircleSelectAdapter;
import com.solmelix.baizhehui.bean.CircleBean;
import com.solmelix.baizhehui.bean.CircleDataBean;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.CircleSelectParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class CircleSelectActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView lvCircles;
	private ImageView back;
	private CircleSelectAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_select);
		initView();
		initData();
		initAction();
		requestCircles();
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		lvCircles = (ListView) findViewById(R.id.lvCircles);
	}
	
	private void initData(){
		adapter = new CircleSelectAdapter(this);
		lvCircles.setAdapter(adapter);
	}
	
	private void initAction(){
		back.setOnClickListener(this);
		lvCircles.setOnItemClickListener(this);
	}
	
	private void requestCircles(){
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/circle/listCircleByRegionId";
		RequestParams params = new RequestParams();
		// The region id is fixed here rather than read from saved or passed data, so every open
		// lists the same region's circles.
		params.put("region_id", "110114000");
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(responseBody != null){
					parseCircles(new String(responseBody));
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
	
	private void parseCircles(String result){
		CircleBean bean = CircleSelectParse.parseCircles(result);
		// Only a code "0" reply replaces the adapter data; anything else leaves the list as it
		// was.
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			adapter.setDatas(bean.getData());
		}
	}
	public static Intent createIntent(Context c){
		Intent intent = new Intent();
		intent.setClass(c,CircleSelectActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped position is read back from the adapter, so it must still hold the list that
		// setDatas gave it.
		final CircleDataBean bean = (CircleDataBean) adapter.getItem(position);
		selectCircle(bean);
	}
	
	private void selectCircle(final CircleDataBean bean){
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/opt";
		RequestParams params = new RequestParams();
		params.put("opt_name", "circle");
		params.put("opt_param", bean.getCircle_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// Here a body is parsed whatever the status, and a transport failure closes the
				// dialog without a toast; only a parsed code other than "0" shows one.
				if(responseBody != null){
					parseSelectCircle(new String(responseBody),bean);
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
	
	private void parseSelectCircle(String result,CircleDataBean circle){
		CommenBean bean = CircleSelectParse.parseSelCircle(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			saveAndFinishPage(circle);
		}else{
			ToastUtils.getInstance().showDefineToast(this, R.string.circle_select_choice_fail);
		}
	}
	
	private void saveAndFinishPage(CircleDataBean bean){
		// Saving to SpUtil before setResult lets the caller read the new circle_id and circle_name
		// once it receives RESULT_OK.
		SpUtil.setInfo(this, "circle_id", bean.getCircle_id());
		SpUtil.setInfo(this, "circle_name", bean.getCircle_name());
		setResult(RESULT_OK);
		finish();
	}
	
}
