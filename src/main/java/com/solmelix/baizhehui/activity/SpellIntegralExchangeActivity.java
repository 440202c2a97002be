/*
 * Static screen that sets its title and closes when the back icon is tapped. It loads no data and
 * has no other actions.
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

public class SpellIntegralExchangeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_integral_exchange);
		initView();
		initData();
		initAction();
	}

	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	private void initData(){
		tvTitle.setText(R.string.spell_integral_exchange_title);
	}

	private void initAction(){
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	/**
	 * Explicit intent for callers to open this screen. It carries no extras.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SpellIntegralExchangeActivity.class);
		return intent;
	}
}
