/*
 * Screen for converting points into money. The caller passes the user's total points as a string,
 * which is displayed unchanged. As the user types an amount, a label shows its money value at 100
 * points per unit. Submitting requires a connection and a non-empty amount no larger than the
 * total, then posts the amount. A response code of "0" returns RESULT_OK and closes; anything else
 * shows a toast.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.SaveAlipayParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class JifenTiXianActivity extends BaseActivity implements View.OnClickListener{
	
    private TextView tvTitle;
    private ImageView back;
    private Button submitBtn;
    private TextView tvTotalJifen;
    private TextView tvMoney;
    private EditText etJifen;
    /**
     * Total points from the caller's Intent, or null if the extra was absent. It is read once in
     * onCreate and used both for display and as the upper limit of a submission.
     */
    private String totalScore;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs so that initData can display it.
        Intent intent = getIntent();
        if (intent != null) {
            totalScore = intent.getStringExtra("totalScore");
        }
        
        setContentView(R.layout.activity_ti_jifen);
        
        this.initView();
        this.initData();
        this.initAction();
    }
	
	private void initView() {
		
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTotalJifen = (TextView) findViewById(R.id.tvTotalJifen);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		etJifen = (EditText) findViewById(R.id.etJifen);
		submitBtn = (Button) findViewById(R.id.submitBtn);
	}
	
	private void initData() {
        
        tvTitle.setText(R.string.jifen_ti_title);
        tvTotalJifen.setText(totalScore);
    }
	
	private void initAction() {
	   
		back.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		
		etJifen.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				// An empty field shows 0 instead of parsing an empty string.
				if (arg0 == null || arg0.length() <= 0) {
					tvMoney.setText(String.format(getString(R.string.jifen_ti_price_format), "0"));
					return;
				}
				
				float fJifen = Float.parseFloat(arg0.toString());
				// Money is the points value divided by 100 as a float and formatted with
				// String.valueOf. Typing 250 shows 2.5, and typing 5 shows 0.05.
				tvMoney.setText(String.format(getString(R.string.jifen_ti_price_format), String.valueOf(fJifen / 100)));										
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			
			}
		});
	}
	
	public static Intent createIntent(Context c, String totalScore) {
        Intent intent = new Intent();
        intent.setClass(c, JifenTiXianActivity.class);
        intent.putExtra("totalScore", totalScore);
        return intent;
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
    		this.finish();
    	} else if (v.getId() == R.id.submitBtn) {
    		tiJifen();
    	}
	}

	private void tiJifen() {

		if (!NetworkUtils.isConnect(JifenTiXianActivity.this)) {
			DialogUtils.getInstance().showOkDialog(JifenTiXianActivity.this, R.string.dialog_title, R.string.network_error);
			return;
		}
		
		// The trimmed text is both what gets validated and what is sent unchanged as c_score.
		final String jifen = etJifen.getText().toString().trim();
		if (TextUtils.isEmpty(jifen)) {
			DialogUtils.getInstance().showOkDialog(JifenTiXianActivity.this, R.string.jifen_ti_hint_1);
			return;
		}
		
		float fJifen = Float.parseFloat(jifen);
		float fTotalJifen = Float.parseFloat(totalScore);
		// Only amounts strictly larger than the total are rejected, so converting the whole total
		// is allowed. With a total of 250, entering 250 passes and 300 shows the second hint.
		if (fJifen > fTotalJifen) {
			DialogUtils.getInstance().showOkDialog(JifenTiXianActivity.this, R.string.jifen_ti_hint_2);
			return;
		}
		
		ResourceUtils.hideSoftInputFromWindow(JifenTiXianActivity.this);
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/myjifen/jifenToMoney";
		RequestParams params = new RequestParams();
		params.put("c_score", jifen);
		// Both callbacks close the progress dialog. Only status 200 with a body is parsed; any
		// other success status counts as failure.
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] result) {

				if (arg0 == 200 && result != null) {
					parseTiJifen(new String(result));
				} else {
					ToastUtils.getInstance().showDefineToast(JifenTiXianActivity.this, R.string.jifen_ti_fail);
				}
				
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(JifenTiXianActivity.this, R.string.jifen_ti_fail);
			}
		});
	}
	
	/**
	 * Uses the same response rules as the invite code screen. Code "0" means success. Any other
	 * non-empty code shows the bean's data as the server's message. A missing bean or code gives
	 * the generic failure toast.
	 */
	private void parseTiJifen(String result) {
		
		CommenBean bean = SaveAlipayParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				ToastUtils.getInstance().showDefineToast(JifenTiXianActivity.this, R.string.jifen_ti_success);
				// Tells a caller that started this screen for a result that the conversion
				// succeeded.
				this.setResult(Activity.RESULT_OK);
				this.finish();
			} else  {
				ToastUtils.getInstance().showDefineToast(JifenTiXianActivity.this, bean.getData());
			}
		} else {
			ToastUtils.getInstance().showDefineToast(JifenTiXianActivity.this, R.string.jifen_ti_fail);
		}
	}
}
