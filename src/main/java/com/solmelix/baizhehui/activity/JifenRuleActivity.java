/*
 * Screen that shows the points rules text fetched from the server. onCreate wires the views and
 * immediately posts a request with no parameters. When the response code is "0", the bean's data
 * becomes the rule text.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.JifenRuleParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class JifenRuleActivity extends BaseActivity implements View.OnClickListener{
	
    private TextView tvTitle;
    private ImageView back;
    private TextView tvRule;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_rule);
        
        this.initView();
        this.initData();
        this.initAction();
        this.requestHistorys();
    }
	
	private void initView() {
		
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRule = (TextView) findViewById(R.id.tvRule);
	}
	
	private void initData() {
        
        tvTitle.setText(R.string.my_jifen_guize_title);
    }
	
	private void initAction() {
	   
		back.setOnClickListener(this);
	}
	
	private void requestHistorys() {
		
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/myjifen/getJifenRule";
        RequestParams params = new RequestParams();
        // Failures, empty bodies and codes other than "0" only close the progress dialog and leave
        // the rule text empty. No error is shown.
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] result) {

				// Unlike the save screens, the status code is not checked here; any non-null body
				// goes to the parser.
				if (result != null) {
					parseHistorys(new String(result));
				}
				
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	/**
	 * Returns silently when the parser yields no bean or no code, so an unusable body leaves the
	 * view unchanged.
	 */
	private void parseHistorys(String result) {
		CommenBean bean = JifenRuleParse.parseJifenRule(result);
		if (bean == null || TextUtils.isEmpty(bean.getCode())) {
			return;
		}
		
		if (bean.getCode().equals("0")) {
			tvRule.setText(bean.getData());
		}
	}
	
	public static Intent createIntent(Context c){
        Intent intent = new Intent();
        intent.setClass(c, JifenRuleActivity.class);
        return intent;
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
    		this.finish();
    	}
	}
}
