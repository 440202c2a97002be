/*
 * Shows the about screen: once its layout is set, it fills the title and two contact lines by
 * formatting each phone number into a string resource. The back arrow closes the screen, and
 * tapping either contact line dials the number shown in that line.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.utils.ResourceUtils;

/**
 * 关于我们界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This one constant is used both to format the first contact line and to dial, so the number
	 * shown and the number dialed stay the same; HEZUO does the same for the second line.
	 */
	private static final String KEFU = "400-000-0000";
	private static final String HEZUO = "13800000000";

	private ImageView back;
	private TextView tvTitle;
	private TextView tvKefu;
	private TextView tvHezuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// initView must run first, because initData and initAction use the views it looks up.
		initView();
		initData();
		initAction();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvKefu = (TextView) findViewById(R.id.tvKefu);
		tvHezuo = (TextView) findViewById(R.id.tvHezuo);
	}

	private void initData() {
		// 设置标题
		tvTitle.setText(R.string.about_title);

		// 设置客服
		tvKefu.setText(String.format(getString(R.string.about_text_1), KEFU));

		// 设置合作
		tvHezuo.setText(String.format(getString(R.string.about_text_2), HEZUO));
	}

	private void initAction() {
		back.setOnClickListener(this);
		tvKefu.setOnClickListener(this);
		tvHezuo.setOnClickListener(this);
	}

	public static Intent createIntent(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, AboutActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.tvKefu) {
			ResourceUtils.callPhone(this, KEFU);
		} else if (v.getId() == R.id.tvHezuo) {
			ResourceUtils.callPhone(this, HEZUO);
		}
	}
}
