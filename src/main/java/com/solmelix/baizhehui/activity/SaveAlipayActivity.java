/*
 * Edits and submits the user's Alipay account and account name. The launcher's current values
 * arrive as intent extras and prefill the two fields. Saving checks connectivity and that both
 * fields are non-empty, then posts them to saveMyAlipay. On reply code "0" the account alone is
 * stored locally through AccountUtil, RESULT_OK is set and the screen closes. Any other outcome
 * keeps the screen open with a toast.
 */
package com.solmelix.baizhehui.activity;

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

public class SaveAlipayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView tvTitle;
	private Button saveBtn;
	private EditText etAccount, etUsername;
	/**
	 * Values from the launching intent, used only to prefill the fields. Either may be null.
	 */
	private String alipay, alipayName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// The keys must match the ones createIntent writes.
			alipay = intent.getStringExtra("alipay");
			alipayName = intent.getStringExtra("alipayName");
		}
		setContentView(R.layout.activity_save_alipay);

		initView();
		initData();
		initAction();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		saveBtn = (Button) findViewById(R.id.saveBtn);

		etAccount = (EditText) findViewById(R.id.etAccount);
		etUsername = (EditText) findViewById(R.id.etUsername);
	}

	private void initData() {
		tvTitle.setText(R.string.alipay_title);
		// A null or empty extra leaves the field untouched.
		if (!TextUtils.isEmpty(alipay)) {
			etAccount.setText(alipay);
		}
		if (!TextUtils.isEmpty(alipayName)) {
			etUsername.setText(alipayName);
		}
	}

	private void initAction() {
		back.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	/**
	 * Null values are accepted. onCreate reads them back under the same keys, and initData skips
	 * empty ones.
	 */
	public static Intent createIntent(Context c, String alipay, String alipayName) {
		Intent intent = new Intent();
		intent.setClass(c, SaveAlipayActivity.class);
		intent.putExtra("alipay", alipay);
		intent.putExtra("alipayName", alipayName);
		return intent;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.saveBtn) {
			saveAlipay();
		}
	}

	/**
	 * Connectivity is checked before the fields, so an offline user sees the network dialog even
	 * with empty input. Both fields are trimmed, so whitespace-only input counts as empty.
	 */
	private void saveAlipay() {
		if (!NetworkUtils.isConnect(this)) {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.dialog_title, R.string.network_error);
		} else {
			final String accout = etAccount.getText().toString().trim();
			final String username = etUsername.getText().toString().trim();
			if (TextUtils.isEmpty(accout)) {
				DialogUtils.getInstance().showOkDialog(this,
						R.string.alipay_hint_zhifubao);
			} else if (TextUtils.isEmpty(username)) {
				DialogUtils.getInstance().showOkDialog(this,
						R.string.alipay_hint_username);
			} else {
				ResourceUtils.hideSoftInputFromWindow(this);
				DialogUtils.getInstance().showProgressDialog(this);

				String url = Constant.URL_BASE + "/mycenter/saveMyAlipay";
				RequestParams params = new RequestParams();
				params.put("alipay_account", accout);
				params.put("username", username);

				HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int code, Header[] headers,
							byte[] data) {
						if (code == 200 && data != null) {
							// The trimmed account is passed along so the exact value sent is what
							// gets stored locally on success.
							parseSaveAlipay(new String(data), accout);
						} else {
							ToastUtils.getInstance().showDefineToast(
									SaveAlipayActivity.this,
									R.string.alipay_save_fail);
						}
						// Closed after parsing in both branches. On success parseSaveAlipay has
						// already called finish by this point.
						DialogUtils.getInstance().closeProgressDialog();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						DialogUtils.getInstance().closeProgressDialog();
						ToastUtils.getInstance().showDefineToast(
								SaveAlipayActivity.this,
								R.string.alipay_save_fail);
					}
				});
			}
		}
	}

	/**
	 * The success path saves only the account locally, not the name. A non-"0" code toasts the
	 * server's data text directly, while a null bean or empty code falls back to the generic
	 * failure toast.
	 */
	private void parseSaveAlipay(String result, String accout) {
		CommenBean bean = SaveAlipayParse.parse(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				ToastUtils.getInstance().showDefineToast(this,
						R.string.alipay_save_success);
				// 记得保存支付宝
				AccountUtil.saveAlipay(this, accout);
				// Lets a caller that used startActivityForResult see that the save succeeded.
				// Leaving through the back arrow sets no result here.
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtils.getInstance().showDefineToast(this, bean.getData());
			}
		} else {
			ToastUtils.getInstance().showDefineToast(this,
					R.string.alipay_save_fail);
		}
	}

}
