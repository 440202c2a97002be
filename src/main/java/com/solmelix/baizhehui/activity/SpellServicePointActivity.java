/*
 * Shows a fixed service-station pickup page for group orders whose only action is the back button,
 * which finishes the activity.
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

/**
 * 服务站自提 界面（拼单）
 *
 */
public class SpellServicePointActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back;
	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_service_point);
		initView();
		initData();
		initAction();
	}
	
	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
	}
	
	private void initData() {
		// The title is the only content set from code; everything else comes from the layout.
		tvTitle.setText(R.string.spell_service_point_title);
	}
	
	private void initAction() {
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}
	}
	
	/**
	 * Builds the explicit intent for this screen. It carries no extras, since the activity reads
	 * none.
	 */
	public static Intent createIntent(Context context){
		Intent intent = new Intent();
		intent.setClass(context, SpellServicePointActivity.class);
		return intent;
	}

}
