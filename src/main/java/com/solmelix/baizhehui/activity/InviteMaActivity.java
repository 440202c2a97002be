/*
 * Screen for entering and saving an invitation code. The field is prefilled from the locally
 * stored code. Saving checks connectivity and non-empty input, then posts the trimmed code. If the
 * response code is "0", it stores the code locally, returns RESULT_OK and closes; any other
 * outcome shows a toast and keeps the screen open.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.SaveAlipayParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class InviteMaActivity extends BaseActivity implements View.OnClickListener{
	
    private TextView tvTitle;
    private ImageView back;
    private Button saveBtn;
    private EditText etCode;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_ma);
        
        this.initView();
        this.initData();
        this.initAction();
    }
	
	private void initView() {
		
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		etCode = (EditText) findViewById(R.id.etCode);
	}
	
	private void initData() {
        
        tvTitle.setText(R.string.invite_ma_title);
        
        // The prefilled value is the code stored after an earlier successful save.
        String inviteCode = AccountUtil.getInviteMa(this);
        if (!TextUtils.isEmpty(inviteCode)) {
        	etCode.setText(inviteCode);
        }
    }
	
	private void initAction() {
	   
		back.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		
	}
	
	public static Intent createIntent(Context c){
        Intent intent = new Intent();
        intent.setClass(c, InviteMaActivity.class);
        return intent;
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
    		this.finish();
    	} else if (v.getId() == R.id.saveBtn) {
			saveInviteMa();
		}
	}

	private void saveInviteMa() {

		if (!NetworkUtils.isConnect(InviteMaActivity.this)) {
			DialogUtils.getInstance().showOkDialog(InviteMaActivity.this, R.string.dialog_title, R.string.network_error);
			return;
		}
		
		// Held in a final local so that the value stored on success is exactly the one that was
		// sent, even if the field is edited while the request runs.
		final String code = etCode.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			DialogUtils.getInstance().showOkDialog(InviteMaActivity.this, R.string.invite_ma_hint_ma);
			return;
		}
		
		ResourceUtils.hideSoftInputFromWindow(InviteMaActivity.this);
		// Both callbacks below close this dialog (on success, after parsing), so every request
		// outcome dismisses it.
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/mycenter/saveInviteCode";
		RequestParams params = new RequestParams();
		params.put("invite_code", code);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] result) {

				// Only status 200 with a body is parsed. Anything else is treated as failure and
				// shows the generic save-failed toast.
				if (arg0 == 200 && result != null) {
					parseSaveInviteMa(new String(result), code);
				} else {
					ToastUtils.getInstance().showDefineToast(InviteMaActivity.this, R.string.invite_ma_save_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(InviteMaActivity.this, R.string.invite_ma_save_fail);
			}
		});
	}
	
	/**
	 * A null bean or empty code means failure. Code "0" means the code was saved. Any other code
	 * shows the bean's data as the server's message, unchanged.
	 */
	private void parseSaveInviteMa(String result, String code) {
		
		CommenBean bean = SaveAlipayParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				ToastUtils.getInstance().showDefineToast(InviteMaActivity.this, R.string.invite_ma_save_success);
				// The code is stored only after the server returns "0", so initData never prefills
				// a code the server rejected.
				AccountUtil.saveInviteMa(InviteMaActivity.this, code);
				// Tells a caller that started this screen for a result that the code was saved.
				this.setResult(Activity.RESULT_OK);
				this.finish();
			} else  {
				ToastUtils.getInstance().showDefineToast(InviteMaActivity.this, bean.getData());
			}
		} else {
			ToastUtils.getInstance().showDefineToast(InviteMaActivity.this, R.string.invite_ma_save_fail);
		}
	}
}
