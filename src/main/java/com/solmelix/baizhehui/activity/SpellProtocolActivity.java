/*
 * Shows the spell agreement text, fetched from the server as HTML by a POST with no parameters
 * once the layout and the title are set. On a "0" code the HTML in the bean's data is turned into
 * styled text, with an image getter loading any embedded images into the same TextView. If the
 * request fails or the code is not "0", the text view stays unchanged, and the progress dialog is
 * closed in both callbacks.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.SpellProtocolParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.URLImageGetter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 拼单协议页
 * 
 * 
 */
public class SpellProtocolActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;		//返回
	private TextView tvTitle;
	
	private TextView tvDetail;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_protocol);
		initView();
		initData();
		initAction();
		requestData();
    }
    
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvDetail = (TextView) findViewById(R.id.tvDetail);
	}

	private void initData() {
		tvTitle.setText(R.string.open_spell_xiyi_title);
	}

	private void initAction() {
		back.setOnClickListener(this);
	}
	
	private void requestData(){
		DialogUtils.getInstance().showProgressDialog(SpellProtocolActivity.this);
		String url = Constant.URL_BASE + "/app/getPinProtocol";
		RequestParams params = new RequestParams();
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A body with any status other than 200 is skipped, so only a 200 reply is parsed.
				if (statusCode == 200 && responseBody != null) {
					parseData(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}

		});
	}
	
	private void parseData(String result) {
		CommenBean bean = SpellProtocolParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// The image getter is given tvDetail so that images loading in the background can be
			// drawn into this view after the text is set.
			URLImageGetter reviewImgGetter = new URLImageGetter(SpellProtocolActivity.this, tvDetail);
			// The null tag handler means Html handles only the tags it supports itself, and any
			// other tags are ignored.
			tvDetail.setText(Html.fromHtml(bean.getData(), reviewImgGetter, null));
		}
	}
	
	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SpellProtocolActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
