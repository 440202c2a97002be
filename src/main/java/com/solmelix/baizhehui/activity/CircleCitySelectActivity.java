/*
 * Lists the valid regions from the server and lets the user choose a circle among them, returning
 * the choice to the caller. onCreate builds the list and then requests the regions; a reply with
 * code "0" is handed whole to CircleCitySelectAdapter, which is also given top_view. selectCircle
 * is public; it registers the chosen circle on the server and, only on code "0", stores circle_id
 * and circle_name in SpUtil and finishes with RESULT_OK. Any failed selection shows a toast and
 * leaves the page open.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.CircleCitySelectAdapter;
import com.solmelix.baizhehui.bean.CircleDataBean;
import com.solmelix.baizhehui.bean.CityBean;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.CircleSelectParse;
import com.solmelix.baizhehui.logic.CityParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class CircleCitySelectActivity  extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private ListView lvCitys;
	private CircleCitySelectAdapter adapter;
	private RelativeLayout top_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_city_select);
		initView();
		initData();
		initAction();
		// The request starts after initData, so the adapter already exists when the reply arrives.
		requestCitys();
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		lvCitys = (ListView) findViewById(R.id.lvCitys);
		top_view = (RelativeLayout)findViewById(R.id.top_view);
	}
	
	private void initData(){
		adapter = new CircleCitySelectAdapter(this,top_view);
		lvCitys.setAdapter(adapter);
	}
	
	private void initAction(){
		back.setOnClickListener(this);
	}
	
	private void requestCitys() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE +  "/region/listValidRegion";
		RequestParams params = new RequestParams();
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					parseCitys(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				// A failed region request only closes the dialog, leaving the list empty without a
				// message.
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	private void parseCitys(String result){
		CityBean bean  = CityParse.parseCitys(result);
		// A reply without code "0" is ignored silently and the adapter keeps whatever it had.
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			adapter.setCityBean(bean);
		}
	}
	
	public static Intent createIntent(Context context){
		Intent intent = new Intent();
		intent.setClass(context,CircleCitySelectActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
	}
	
	/**
	 * Posts opt_name "circle" with the circle id to the common option endpoint; bean is final
	 * because the response handler needs it to save the choice.
	 */
	public void selectCircle(final CircleDataBean bean){
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/opt";
		RequestParams params = new RequestParams();
		params.put("opt_name", "circle");
		params.put("opt_param", bean.getCircle_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Besides a transport failure, a non-200 status or a missing body also counts as
				// failure and shows the same toast.
				if(statusCode == 200 && responseBody != null){
					parseSelectCircle(new String(responseBody),bean);
				}else{
					ToastUtils.getInstance().showDefineToast(CircleCitySelectActivity.this, R.string.circle_select_choice_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastUtils.getInstance().showDefineToast(CircleCitySelectActivity.this, R.string.circle_select_choice_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	private void parseSelectCircle(String result,CircleDataBean circle){
		CommenBean bean = CircleSelectParse.parseSelCircle(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			saveAndFinishPage(circle);
		}else{
			ToastUtils.getInstance().showDefineToast(CircleCitySelectActivity.this, R.string.circle_select_choice_fail);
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
