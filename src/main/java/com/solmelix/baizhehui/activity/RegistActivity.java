/*
 * Drives a sign-up screen through two chained server flows. Tapping the code button posts the
 * phone number to checkPhoneNumber. Only when that parsed reply code is "0" does it post the
 * number again to getIdentify and start a 60-second countdown that locks the button. Tapping
 * register first posts device details to savePoweron, and only a 200 reply with a body leads to
 * regist. regist validates the five fields locally, posts them to registUser and finishes on reply
 * code "0". The shared progress dialog is opened and closed across these callbacks, and the
 * countdown is cancelled in onDestroy.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.SimUtils;
import com.solmelix.baizhehui.utils.StringUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.ClearEditText;
import com.solmelix.baizhehui.views.SnackBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private ClearEditText editUser, editPwd, editPwd2, editPhone,
			editIdentify;
	private Button identyBtn, registBtn;
	private TextView tvXieyi;

	/**
	 * Locks identyBtn after a code has been sent. It is created in initData and started only by
	 * parseIdentify.
	 */
	private TimeCount time;
	/**
	 * Shows the local validation messages from onClick and checkInput.
	 */
	private SnackBar mSnackBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		initView();
		initData();
		initAction();

	}

	private void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		editUser = (ClearEditText) this.findViewById(R.id.editUser);
		editPwd = (ClearEditText) this.findViewById(R.id.editPwd);
		editPwd2 = (ClearEditText) this.findViewById(R.id.editPwd2);
		editPhone = (ClearEditText) this.findViewById(R.id.editPhone);
		editIdentify = (ClearEditText) this.findViewById(R.id.editIdentify);
		identyBtn = (Button) this.findViewById(R.id.identifyBtn);
		registBtn = (Button) this.findViewById(R.id.registBtn);
		tvXieyi = (TextView) findViewById(R.id.tvXieyi);
	}

	private void initData() {
		// 60000 ms in total with 1000 ms ticks, so the button label counts down from about 60
		// seconds once per second before onFinish re-enables it.
		time = new TimeCount(60000, 1000);
		mSnackBar = new SnackBar(this);
		((TextView) this.findViewById(R.id.tvTitle))
				.setText(R.string.regist_title);
	}

	private void initAction() {
		back.setOnClickListener(this);
		tvXieyi.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		identyBtn.setOnClickListener(this);
	}

	/**
	 * Both network actions check connectivity first and show a dialog instead of sending when
	 * offline. The back arrow finishes at once, unlike the hardware back key, which onKeyDown
	 * routes through a confirm dialog.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			this.finish();
		} else if (v.getId() == R.id.identifyBtn) {
			if (!NetworkUtils.isConnect(this)) {
				DialogUtils.getInstance().showOkDialog(this,
						R.string.dialog_title, R.string.network_error);
			} else {
				// 30 * 60 gives 1800, passed to the snackbar as its duration. checkInput uses the
				// same value.
				short duration = 30 * 60;
				String phone = editPhone.getText().toString().trim();
				// Only emptiness is checked here, and any other judgement of the number comes from
				// the checkPhoneNumber reply.
				if (TextUtils.isEmpty(phone)) {
					mSnackBar.show(R.string.regist_hint_phone, duration);
				} else {
					checkPhone();
				}
			}
		} else if (v.getId() == R.id.registBtn) {
			if (!NetworkUtils.isConnect(this)) {
				DialogUtils.getInstance().showOkDialog(this,
						R.string.dialog_title, R.string.network_error);
			} else {
				savePoweron();
			}
		} else if (v.getId() == R.id.tvXieyi) {
			// The protocol screen opens on top without finishing this one, so the form stays
			// filled when the user returns.
			this.startActivity(UserProtocolActivity.createIntent(this));
		}
	}

	/**
	 * Reads the phone again from the field, so the value sent is the one onClick just found
	 * non-empty.
	 */
	private void checkPhone() {
		DialogUtils.getInstance().showProgressDialog(this);

		String phone = editPhone.getText().toString().trim();

		String url = Constant.URL_BASE + "/user/checkPhoneNumber";
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phone);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				// Only this branch closes the dialog, because parseCheckPhone closes it on its own
				// failure paths and the code request it starts closes it otherwise.
				if (code == 200 && data != null) {
					parseCheckPhone(new String(data));
				} else {
					ToastUtils.getInstance().showDefineToast(
							RegistActivity.this,
							R.string.regist_check_phone_fail);
					DialogUtils.getInstance().closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ToastUtils.getInstance().showDefineToast(RegistActivity.this,
						R.string.regist_check_phone_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	/**
	 * Reply code "0" means the number may be used: requestIdentify starts and the early return
	 * leaves the progress dialog to that request. Any other code shows the server's data text in a
	 * dialog if present, otherwise a generic toast. A null bean or empty code also gives the
	 * toast. All of these non-"0" paths reach the closing call at the end.
	 */
	private void parseCheckPhone(String result) {
		CommenBean bean = LoginParse.parseCheckPhone(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				requestIdentify();
				return;
			} else {
				if (!TextUtils.isEmpty(bean.getData())) {
					DialogUtils.getInstance().showOkDialog(this,
							R.string.dialog_title, bean.getData());
				} else {
					ToastUtils.getInstance().showDefineToast(this,
							R.string.regist_check_phone_fail);
				}
			}
		} else {
			ToastUtils.getInstance().showDefineToast(this,
					R.string.regist_check_phone_fail);
		}
		DialogUtils.getInstance().closeProgressDialog();
	}

	private void requestIdentify() {
		DialogUtils.getInstance().showProgressDialog(this);

		String phone = editPhone.getText().toString().trim();

		String url = Constant.URL_BASE + "/user/getIdentify";
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phone);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				if (code == 200 && data != null) {
					parseIdentify(new String(data));
				} else {
					ToastUtils.getInstance().showDefineToast(
							RegistActivity.this, R.string.regist_get_identify_fail);
					DialogUtils.getInstance().closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ToastUtils.getInstance().showDefineToast(RegistActivity.this,
						R.string.regist_get_identify_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	/**
	 * Follows the same code/data convention as parseCheckPhone but parses with LoginParse.parse.
	 * Only code "0" starts the countdown, so after a failed request the button can be tapped again
	 * at once. Every branch here reaches the closing call.
	 */
	private void parseIdentify(String result) {
		CommenBean bean = LoginParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				ToastUtils.getInstance().showDefineToast(this,
						R.string.regist_get_identify_success);
				// From here TimeCount keeps identyBtn unclickable until onFinish.
				time.start();
			} else {
				if (!TextUtils.isEmpty(bean.getData())) {
					DialogUtils.getInstance().showOkDialog(this,
							R.string.dialog_title, bean.getData());
				} else {
					ToastUtils.getInstance().showDefineToast(this,
							R.string.regist_get_identify_fail);
				}
			}
		} else {
			ToastUtils.getInstance().showDefineToast(this,
					R.string.regist_get_identify_fail);
		}
		DialogUtils.getInstance().closeProgressDialog();
	}

	/**
	 * Runs its checks in a fixed order and shows only the first failure; for example, an empty
	 * confirmation hides a later length or mismatch error. Returns true only when every check
	 * passes, and regist sends nothing otherwise.
	 */
	private boolean checkInput() {
		short duration = 30 * 60;
		boolean legal = false;
		String name = editUser.getText().toString().trim();
		String pwd = editPwd.getText().toString().trim();
		String pwd2 = editPwd2.getText().toString().trim();
		String phone = editPhone.getText().toString().trim();
		String identify = editIdentify.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			mSnackBar.show(R.string.login_empty_user, duration);
		} else if (TextUtils.isEmpty(pwd)) {
			mSnackBar.show(R.string.login_empty_pwd, duration);
		} else if (TextUtils.isEmpty(pwd2)) {
			mSnackBar.show(R.string.regist_hint_pwd_2, duration);
		} else if (TextUtils.isEmpty(phone)) {
			mSnackBar.show(R.string.regist_hint_phone, duration);
		} else if (TextUtils.isEmpty(identify)) {
			mSnackBar.show(R.string.regist_hint_identify, duration);
		} else if (StringUtils.getWordCountRegex(name, 4, 20)) {
			mSnackBar.show(R.string.regist_name_length_error, duration);
		} else if (pwd.length() < 6 || pwd.length() > 17) {
			mSnackBar.show(R.string.regist_pwd_length_error, duration);
		} else if (!pwd.equals(pwd2)) {
			mSnackBar.show(R.string.regist_pwd_2_error, duration);
		} else {
			legal = true;
		}
		return legal;
	}

	/**
	 * Sends the OS name, stored latitude and longitude, SIM serial and app client id before any
	 * registration data. Only a 200 reply with a non-null body goes on to regist. Because
	 * checkInput runs inside regist, validation messages for the form appear only after this
	 * request has returned successfully.
	 */
	protected void savePoweron() {
		String url = Constant.URL_BASE + "/user/savePoweron";

		RequestParams params = new RequestParams();
		params.put("os_name", "android");
		params.put("latitude", AccountUtil.getLatitude(this));
		params.put("longitude", AccountUtil.getLongtitude(this));
		params.put("sim_number",
				SimUtils.getSimSerialNumber(getApplicationContext()));
		params.put("c_app_client_id", AccountUtil.getAppClientId(this));
		Context c = getApplicationContext();

		HttpUtils.savePoweron(c, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				if (code == 200 && data != null) {
					regist();
				} else {
					ToastUtils.getInstance().showDefineToast(
							RegistActivity.this, R.string.regist_fail);
					DialogUtils.getInstance().closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ToastUtils.getInstance().showDefineToast(RegistActivity.this,
						R.string.regist_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});

	}

	/**
	 * Does nothing when checkInput fails, since it has already shown the reason. The trimmed
	 * values sent are the ones checkInput validated, and pwd2 is not sent because it only had to
	 * equal pwd.
	 */
	private void regist() {

		if (checkInput()) {
			DialogUtils.getInstance().showProgressDialog(this);

			final String user = editUser.getText().toString().trim();
			final String pwd = editPwd.getText().toString().trim();
			final String phone = editPhone.getText().toString().trim();
			final String identify = editIdentify.getText().toString().trim();

			String url = Constant.URL_BASE + "/user/registUser";
			RequestParams params = new RequestParams();
			params.put("userName", user);
			params.put("passWord", pwd);
			params.put("phoneNumber", phone);
			params.put("identifyCode", identify);

			HttpUtils.regist(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, byte[] data) {
					if (code == 200 && data != null) {
						parseRegist(new String(data));
					} else {
						ToastUtils.getInstance().showDefineToast(
								RegistActivity.this, R.string.regist_fail);
					}
					// Closed here after parseRegist, which never closes the dialog itself,
					// whatever the reply.
					DialogUtils.getInstance().closeProgressDialog();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					ToastUtils.getInstance().showDefineToast(
							RegistActivity.this, R.string.regist_fail);
					DialogUtils.getInstance().closeProgressDialog();
				}
			});
		}
	}

	/**
	 * On code "0" a success toast is shown and the screen finishes without setting a result. Other
	 * codes show the server's text or a generic toast and leave the form filled for correction.
	 */
	private void parseRegist(String result) {
		CommenBean bean = LoginParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				ToastUtils.getInstance().showDefineToast(this,
						R.string.regist_success);
				finish();
			} else {
				if (!TextUtils.isEmpty(bean.getData())) {
					DialogUtils.getInstance().showOkDialog(this,
							R.string.dialog_title, bean.getData());
				} else {
					ToastUtils.getInstance().showDefineToast(this,
							R.string.regist_fail);
				}
			}
		} else {
			ToastUtils.getInstance().showDefineToast(this, R.string.regist_fail);
		}
	}

	/**
	 * Inner, non-static class, so its callbacks can reach the enclosing activity's identyBtn and
	 * getString.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			identyBtn.setText(R.string.regist_reget_identify);
			identyBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled on every tick, not just once. For example, millisUntilFinished 45300 gives
			// 45 followed by the seconds suffix string.
			identyBtn.setClickable(false);
			identyBtn.setText(millisUntilFinished / 1000
					+ getString(R.string.regist_get_identify_second));
		}
	}

	public static Intent createIntent(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, RegistActivity.class);
		return intent;
	}

	/**
	 * Returning true consumes the back key, so the activity stays open until OK is pressed in the
	 * confirm dialog; cancelling leaves the form as it was. Other keys keep default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.getInstance().showOkCancelDialog(this,
					R.string.dialog_title, R.string.regist_exit_confirm,
					new OnOkButtonClickListener() {

						public void onOkButtonClick() {
							RegistActivity.this.finish();
						}
					});
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any remaining ticks and onFinish from touching identyBtn after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}
	}
}
