/*
 * Sends a user name and phone number to the server's new-password endpoint and shows what it
 * answers. The OK button first checks connectivity; checkInput then validates the fields and shows
 * the first problem in a SnackBar, and only when it passes does a progress dialog appear and the
 * request go out. LoginParse reads the response: code "0" clears both fields and shows the
 * server's data text in a dialog, any other code shows that text if present and otherwise a
 * failure toast. Transport failures and unparsable bodies also end in the failure toast.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.StringUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.ClearEditText;
import com.solmelix.baizhehui.views.SnackBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView back;
	private Button okBtn;
	private ClearEditText editUser;
	private ClearEditText editPhone;
	
	private SnackBar mSnackBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		
		initView();
		initData();
		initAction();
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		okBtn = (Button) findViewById(R.id.okBtn);
		editUser = (ClearEditText) findViewById(R.id.editUser);
		editPhone = (ClearEditText) findViewById(R.id.editPhone);
	}
	
	private void initData() {
		mSnackBar = new SnackBar(this);
		
		((TextView)findViewById(R.id.tvTitle)).setText(R.string.forget_pwd_title);
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.okBtn) {
			if (!NetworkUtils.isConnect(this)) {
				DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, R.string.network_error);
			} else {
				submit();
			}
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, so only one message shows: empty name,
	 * then empty phone, then the name check where getWordCountRegex(userName, 4, 20) returning
	 * true counts as a length error. Each message stays for 1800 ms.
	 */
	private boolean checkInput() {
		boolean canSend = true;
		short duration = 1800;
		String userName = editUser.getText().toString().trim();
		String phone = editPhone.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			canSend = false;
			mSnackBar.show(R.string.login_empty_user, duration);
		} else if (TextUtils.isEmpty(phone)) {
			canSend = false;
			mSnackBar.show(R.string.regist_hint_phone, duration);
		} else if (StringUtils.getWordCountRegex(userName, 4, 20)) {
			canSend = false;
			mSnackBar.show(R.string.regist_name_length_error, duration);
		}
		
		return canSend;
	}
	
	//请求后台进行账户验证
	private void submit() {
		if (checkInput()) {
			DialogUtils.getInstance().showProgressDialog(this);
			// Read and trimmed exactly as in checkInput, so the values sent are the ones that
			// passed validation.
			String userName = editUser.getText().toString().trim();
			String phone = editPhone.getText().toString().trim();
			
			String UrlAddress = Constant.URL_BASE + "/user/getNewPassword";
			RequestParams params = new RequestParams();
			params.put("userName", userName);
			params.put("phoneNumber", phone);

			HttpUtils.post(UrlAddress, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// A success callback with a status other than 200 or an empty body skips
					// parsing and shows no message; the dialog still closes.
					if (statusCode == 200 && responseBody != null) {
						String content = new String(responseBody);
						parseForgetPwd(content);
					}
					DialogUtils.getInstance().closeProgressDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					ToastUtils.getInstance().showDefineToast(ForgetPwdActivity.this, R.string.forget_pwd_fail);
					DialogUtils.getInstance().closeProgressDialog();
				}
			});
		}
	}
	
	private void parseForgetPwd(String result) {
		CommenBean bean = LoginParse.parse(result);
		// A null bean or empty code is treated as failure.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				editUser.setText("");
				editPhone.setText("");
				// The server's data text is shown as the dialog message on success.
				DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, bean.getData());
			} else {
				
				// A failing code with server text shows that text; without it the generic failure
				// toast is used.
				if (!TextUtils.isEmpty(bean.getData()) ) {
					DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, bean.getData());
				} else {
					ToastUtils.getInstance().showDefineToast(this, R.string.forget_pwd_fail);
				}
			}
		} else {
			ToastUtils.getInstance().showDefineToast(this, R.string.forget_pwd_fail);
		}
	}
	
	/**
	 * Explicit intent for starting this screen.
	 */
	public static Intent createIntent(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, ForgetPwdActivity.class);
		return intent;
	}

}
