/*
 * Runs the login screen. It sends the trimmed phone and password to the server's check-login
 * endpoint, and on success records the session in SpUtil preferences, then fetches the user's
 * profile in a second request. The flow starts in onClick: the login button leads to login(),
 * which uses checkInput for validation. Its HTTP callback hands the body to parseLogin, and a
 * success there calls requestMyInfo. That request's callback reaches parseMyInfo, which copies
 * profile fields into preferences and caches the raw response through CacheDao.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.LoginBean;
import com.solmelix.baizhehui.bean.MyInfo;
import com.solmelix.baizhehui.bean.MyInfoData;
import com.solmelix.baizhehui.bean.MyInfoDataCommunity;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.logic.MyInfoParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.ClearEditText;
import com.solmelix.baizhehui.views.SnackBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 用户登录页面
 * 
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private Button forgetBtn;
	private ClearEditText editPhone;
	private ClearEditText editPwd;
	private Button loginBtn;
	private Button registBtn;
	
	/**
	 * Built in initData and used only by checkInput to report an empty phone or password.
	 */
	private SnackBar mSnackBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// initAction attaches listeners to views that initView looks up, so it must run after
		// initView; the order is fixed by onCreate.
		initView();
		initData();
		initAction();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		editPhone = (ClearEditText) findViewById(R.id.editPhone);
		editPwd = (ClearEditText) findViewById(R.id.editPwd);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		registBtn = (Button) findViewById(R.id.registBtn);
		forgetBtn = (Button) findViewById(R.id.forgetBtn);
		
		// Refills the phone field from the number saved by an earlier successful login, so a
		// returning user only types the password.
		String phoneNumber = AccountUtil.getUserPhone(this);
		if(!TextUtils.isEmpty(phoneNumber)){
			editPhone.setText(phoneNumber);
		}
		
		// An already recorded login skips this screen: MainActivity opens and this activity
		// finishes, though onCreate still runs initData and initAction afterwards.
		if(AccountUtil.isLogin(this)){
			startActivity(MainActivity.createIntent(this));
			finish();
		}
	}

	private void initData() {
		mSnackBar = new SnackBar(this);
	}

	private void initAction() {
		back.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		forgetBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}

		else if (v.getId() == R.id.loginBtn) {
			// With no connection a dialog is shown and login() is not called at all; login()
			// checks the connection again after validating the input.
			if (!NetworkUtils.isConnect(this)) {
				DialogUtils.getInstance().showOkDialog(this,
						R.string.dialog_title, R.string.network_error);
			} else {
				login();
				
			}
		}

		else if (v.getId() == R.id.registBtn) {
			startActivity(RegistActivity.createIntent(this));
		}
		
else if (v.getId() == R.id.forgetBtn) {
			
			startActivity(ForgetPwdActivity.createIntent(this));
		}
	}

	/**
	 * @return 校验输入内容
	 */
	private boolean checkInput() {
		boolean isOk = false;
		short duration = 1800;

		String phoneStr = editPhone.getText().toString().trim();
		String pwdStr = editPwd.getText().toString().trim();

		// The phone is checked before the password, so with both fields empty only the empty-phone
		// message appears. Both values are trimmed, so a field holding only spaces counts as
		// empty.
		if (TextUtils.isEmpty(phoneStr)) {
			mSnackBar.show(R.string.login_empty_user, duration);
		} else if (TextUtils.isEmpty(pwdStr)) {
			mSnackBar.show(R.string.login_empty_pwd, duration);
		}
		
		else {
			isOk = true;
		}

		return isOk;
	}

	/**
	 * 登录
	 */
	private void login() {
		
		if(checkInput()){
			if (!NetworkUtils.isConnect(this)) {
				DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, R.string.network_error);
			
			} else {
				// The progress dialog opened here is closed in both the success and failure
				// callbacks below, and again by requestMyInfo's callbacks.
				DialogUtils.getInstance().showProgressDialog(this,
						R.string.login_loading);
				
			
				String phoneNumber = editPhone.getText().toString().trim();
				String psw = editPwd.getText().toString().trim();
				String url = Constant.URL_BASE + "/user/checkLogin";
				RequestParams params = new RequestParams();
				params.put("phoneNumber", phoneNumber);
				params.put("passWord", psw);
				HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// The body is parsed only for status 200 with a non-null body, decoded
						// with the platform default charset. The progress dialog closes whatever
						// the outcome.
						if (arg0 == 200) {
							if (arg2 != null) {
								// 解析登录数据
								parseLogin(new String(arg2));

							}
						}
						DialogUtils.getInstance().closeProgressDialog();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// Transport or HTTP errors show the generic login-failure toast;
						// server-side rejections are handled in parseLogin instead.
						ToastUtils.getInstance()
								.showDefineToast(LoginActivity.this,
										R.string.login_fail);
						DialogUtils.getInstance().closeProgressDialog();

					}
				});

			}
		}
		
		
	}

	/**
	 * 解析登录数据
	 * 
	 * @param result
	 */
	private void parseLogin(String result) {
		// A null bean or an empty code is treated as a failed login; code "0" means success, and
		// any other code is a rejection.
		LoginBean bean = LoginParse.parseLogin(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {

				ResourceUtils.hideSoftInputFromWindow(this);

				String phoneNumber = editPhone.getText().toString().trim();
				// The phone, login flag, user id and user name stored here are what AccountUtil
				// reads on later launches, for example to refill the phone field above.
				SpUtil.setInfo(this, "phoneNumber", phoneNumber);
				SpUtil.setBooleanInfo(this, "isLogin", true);
				SpUtil.setInfo(this, "userId", bean.getBean().getUser_id());
				SpUtil.setInfo(this, "userName", bean.getBean().getUsername());
				
				// The profile request starts before finish(), so its callback runs and writes
				// preferences after this screen has already closed.
				requestMyInfo();
				
				setResult(RESULT_OK);
				finish();
			} else {
				// On rejection, the server's data text is shown in a dialog when present;
				// otherwise the generic failure toast is shown.
				if (!TextUtils.isEmpty(bean.getData())) {
					DialogUtils.getInstance().showOkDialog(this,
							R.string.dialog_title, bean.getData());
				} else {
					ToastUtils.getInstance().showDefineToast(this,
							R.string.login_fail);
				}
			}
		} else {
			ToastUtils.getInstance().showDefineToast(this,
					R.string.login_fail);
		}
	}
	
	/**
	 * Builds an intent for this screen carrying an isSignOut boolean extra; onCreate does not read
	 * it.
	 */
	public static Intent createIntent(Context ctx, boolean isSignOut) {
		Intent intent = new Intent();
		intent.setClass(ctx, LoginActivity.class);
		intent.putExtra("isSignOut", isSignOut);
		return intent;
	}

	/**
	 * 请求我的信息
	 */
	private void requestMyInfo() {
		String url = Constant.URL_BASE + "/mycenter/getMyInfo";
		RequestParams params = new RequestParams();
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The request sends no parameters. The body is parsed whenever it is non-null,
				// without checking the status code.
				if (arg2 != null) {
					parseMyInfo(new String(arg2));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	/**
	 * 解析我的信息
	 * 
	 * @param result
	 */
	private void parseMyInfo(String result) {
		// Community fields are written only when my_community is present, and service fields only
		// when my_service is present. Points are written whenever data exists, and the raw JSON is
		// cached only for code "0".
		MyInfo bean = MyInfoParse.parseMyInfo(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				
					MyInfoData data = bean.getData();
					if(data != null){
						
						MyInfoDataCommunity community = data.getMy_community();
						if(community != null){
							SpUtil.setInfo(this, "community_id", community.getCommunity_id());
							SpUtil.setInfo(this, "community_name", community.getCommunity_name());
							SpUtil.setInfo(this, "community_lat", community.getLatitude());
							SpUtil.setInfo(this, "community_lng", community.getLongtitude());
							
							SpUtil.setInfo(this, "circle_id", community.getCircle_id());
							SpUtil.setInfo(this, "circle_name", community.getCircle_name());
							
							SpUtil.setInfo(this, "region_id", community.getRegion_id());
							SpUtil.setInfo(this, "region_name", community.getRegion_name());
						}
						
						SpUtil.setInfo(this, "myJifen", data.getMy_jifen());
						
						if(data.getMy_service() != null){
							SpUtil.setInfo(this, "service_id", data.getMy_service().getService_id());
							SpUtil.setInfo(this, "service_name", data.getMy_service().getService_name());
						}
					}

				saveMyInfoData(result);
			
			}

		}

	}
	
	/**
	 * 缓存我的信息
	 */
	private void saveMyInfoData(String result) {
		// A new CacheDao is opened per save and closed right after, storing the whole response
		// under the "my_info" key.
		CacheDao dao = new CacheDao(this);
		dao.addInfo("my_info", result);
		dao.close();
	}

}
