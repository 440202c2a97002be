/*
 * Lets the user redeem one points-priced good, which arrives as a serialized extra built by
 * createIntent; with no good the screen finishes at once. Getting a code runs onClick → checkPhone
 * → requestIdentify → parseIdentify, and a success starts the 60-second TimeCount that locks the
 * code button. Redeeming runs doExchange → exchangeJifen → parseExchangeJifen, and a success calls
 * updateMyJifen to lower the locally cached points balance. Each request shows the shared progress
 * dialog first, and each callback path closes it again.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.JifenGoodDataListBean;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class ExchangeJifenActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back; // 返回按钮
	private ImageView image;// 图片
	private Button okBtn; // 确定兑换按钮
	private Button identyBtn; // 获取验证码按钮
	private TextView tvName; // 名称
	private TextView tvJifen; // 积分
	private TextView tvCount; // 数量
	private TextView tvIntro; // 兑换介绍
	/**
	 * Created in initData and started only after the server confirms a code was sent. Cancelled in
	 * onDestroy, where it may still be null because onCreate can finish before initData runs.
	 */
	private TimeCount time;
	private EditText editPhone; // 手机编辑框
	private EditText editIdenty; // 验证码编辑框
	/**
	 * Every method that reads this runs only after onCreate has seen it non-null.
	 */
	private JifenGoodDataListBean jifenBean; // 参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			// The key must match the one createIntent writes.
			jifenBean = (JifenGoodDataListBean) intent.getSerializableExtra("jifenBean");
		}
		// Finishing before setContentView means initView, initData and initAction never run, so
		// none of them can reach a null jifenBean.
		if (jifenBean == null) {
			finish();
		} else {
			setContentView(R.layout.activity_exchange_jifen);
			initView();
			initData();
			initAction();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		image = (ImageView) findViewById(R.id.image);
		tvName = (TextView) findViewById(R.id.tvName);
		tvJifen = (TextView) findViewById(R.id.tvJifen);
		tvCount = (TextView) findViewById(R.id.tvCount);
		tvIntro = (TextView) findViewById(R.id.tvIntro);

		okBtn = (Button) findViewById(R.id.okBtn);
		identyBtn = (Button) findViewById(R.id.identyBtn);
		editPhone = (EditText) findViewById(R.id.editPhone);
		editIdenty = (EditText) findViewById(R.id.editIdenty);
	}

	private void initData() {
		// 60000 ms in total with a tick every 1000 ms. onTick divides by 1000 with integer
		// division, so 59999 ms left shows as 59.
		time = new TimeCount(60000, 1000);
		tvName.setText(jifenBean.getJifen_goods_name());
		tvJifen.setText(String.format(getString(R.string.my_jifen_format_jf), jifenBean.getPrice()));
		tvCount.setText(jifenBean.getTotal());
		tvIntro.setText(jifenBean.getRule());
		ImageLoader.getInstance().displayImage(jifenBean.getSmall_logo(), image, ImageManager.options1);
		
		// Fills in the account's phone and locks the field, so checkPhone's equality test passes
		// unless the account has no phone.
		String userPhone = AccountUtil.getUserPhone(this);
		if (!TextUtils.isEmpty(userPhone)) {
			editPhone.setText(userPhone);
			editPhone.setEnabled(false);
		}
	}

	private void initAction() {
		back.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		identyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.identyBtn) {
			checkPhone();
		} else if (v.getId() == R.id.okBtn) {
			doExchange();
		}
	}

	/**
	 * 校验手机号后发送验证码
	 */
	private void checkPhone() {
		String phone = editPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.getInstance().showDefineToast(this, R.string.regist_hint_phone, Gravity.CENTER);
		} else {
			// If the account has no stored phone, equals gets null and returns false, so every
			// entry is rejected with the different-phone hint.
			String uPhone = AccountUtil.getUserPhone(this);
			if (!phone.equals(uPhone)) {
				ToastUtils.getInstance().showDefineToast(this, R.string.my_jifen_diff_phone_hint, Gravity.CENTER);
			} else {
				requestIdentify(); // 获取验证码
			}
		}
	}

	/**
	 * 服务器请求验证码
	 */
	private void requestIdentify() {
		// The dialog is closed on the non-200 branch, in onFailure, or at the end of
		// parseIdentify, so every path closes it.
		DialogUtils.getInstance().showProgressDialog(this);
		String phone = editPhone.getText().toString().trim();
		String url = Constant.URL_BASE + "/user/getIdentify";
		RequestParams params = new RequestParams();
		params.put("phoneNumber", phone);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					parseIdentify(new String(responseBody));
				} else {
					ToastUtils.getInstance().showDefineToast(ExchangeJifenActivity.this, R.string.regist_get_identify_fail);
					DialogUtils.getInstance().closeProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.getInstance().showDefineToast(ExchangeJifenActivity.this, R.string.regist_get_identify_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	/**
	 * 验证码获取解析
	 * @param result
	 */
	private void parseIdentify(String result) {
		CommenBean bean = LoginParse.parse(result);
		// Code "0" means success. Any other code shows the server's data text in a dialog if it
		// has one, and a generic failure toast otherwise.
		if (bean == null || TextUtils.isEmpty(bean.getCode())) {
			ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_fail);
		} else {
			if (bean.getCode().equals("0")) {
				// 成功
				ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_success);
				// The countdown starts only on success, so after a failed request the button stays
				// clickable and the user can retry at once.
				time.start();
			} else {
				if (!TextUtils.isEmpty(bean.getData())) {
					DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, bean.getData());
				} else {
					ToastUtils.getInstance().showDefineToast(this, R.string.regist_get_identify_fail);
				}
			}
		}
		DialogUtils.getInstance().closeProgressDialog();
	}

	public static Intent createIntent(Context context, JifenGoodDataListBean jifenBean) {
		Intent intent = new Intent();
		intent.setClass(context, ExchangeJifenActivity.class);
		intent.putExtra("jifenBean", jifenBean);
		return intent;
	}

	/**
	 * 点击兑换按钮
	 */
	private void doExchange() {
		String phone = editPhone.getText().toString().trim();
		String identy = editIdenty.getText().toString().trim();

		// Fields are checked in order, phone first, so only the first missing one is reported.
		if (TextUtils.isEmpty(phone)) {
			DialogUtils.getInstance().showOkDialog(this, R.string.my_jifen_phone_hint);
		} else if (TextUtils.isEmpty(identy)) {
			DialogUtils.getInstance().showOkDialog(this, R.string.my_jifen_identify_hint);
		} else {
			// The soft keyboard is hidden before the request, so it does not cover the progress
			// dialog or the result dialog.
			ResourceUtils.hideSoftInputFromWindow(this);
			exchangeJifen(phone, identy);
		}
	}

	/**
	 * 兑换请求
	 * @param phone 手机号
	 * @param identy 验证码
	 */
	private void exchangeJifen(String phone, String identy) {
		// Here the dialog is closed in the callbacks and not in parseExchangeJifen, after the
		// parse on success.
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/myjifen/payJifenGood";
		RequestParams params = new RequestParams();
		params.put("jifen_goods_id", jifenBean.getJifen_goods_id());
		params.put("phoneNumber", phone);
		params.put("identifyCode", identy);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.i("wangfang", "====== " + (responseBody != null ? new String(responseBody) : null));
				if (statusCode == 200 && responseBody != null) {
					parseExchangeJifen(new String(responseBody));
				} else {
					ToastUtils.getInstance().showDefineToast(ExchangeJifenActivity.this, R.string.my_jifen_exchange_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.getInstance().showDefineToast(ExchangeJifenActivity.this, R.string.my_jifen_exchange_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseExchangeJifen(String result) {
		CommenBean bean = LoginParse.parse(result);
		if (bean == null || TextUtils.isEmpty(bean.getCode())) {
			ToastUtils.getInstance().showDefineToast(this, R.string.my_jifen_exchange_fail);
		} else {
			if (bean.getCode().equals("0")) {
				// The cached balance is lowered before the success dialog is shown.
				updateMyJifen();
				DialogUtils.getInstance().showOkDialog(this, R.string.my_jifen_exchange_success);
			} else {
				if (!TextUtils.isEmpty(bean.getData())) {
					DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, bean.getData());
				} else {
					ToastUtils.getInstance().showDefineToast(this, R.string.my_jifen_exchange_fail);
				}
			}
		}
	}

	/**
	 * 更新我的积分
	 */
	private void updateMyJifen() {
		// The balance is cached as a string under "myJifen" and is left unchanged when absent.
		// Both it and the price must parse as integers: for example, "500" minus a price of "120"
		// stores "380".
		String myJifen = SpUtil.getInfo(this, "myJifen");
		if (!TextUtils.isEmpty(myJifen)) {
			String jifen = String.valueOf(Integer.parseInt(myJifen) - Integer.parseInt(jifenBean.getPrice()));
			SpUtil.setInfo(this, "myJifen", jifen);
		}
	}

	/**
	 * An inner class, so it drives the outer activity's identyBtn directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			identyBtn.setText(R.string.regist_reget_identify);
			identyBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Every tick keeps the button unclickable and shows the seconds left. onFinish
			// restores the re-get text and makes it clickable again.
			identyBtn.setClickable(false);
			identyBtn.setText(millisUntilFinished / 1000 + getString(R.string.regist_get_identify_second));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time != null) {
			time.cancel();
		}
	}
}
