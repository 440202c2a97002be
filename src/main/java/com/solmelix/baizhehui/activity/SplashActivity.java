/*
 * Shows the splash layout for three seconds, then opens MainActivity and finishes; the callback
 * ignores the message's what value.
 */
package com.solmelix.baizhehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;

public class SplashActivity extends BaseActivity {
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Intent intent = MainActivity.createIntent(SplashActivity.this);
			startActivity(intent);
			finish();
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		handler.sendEmptyMessageDelayed(10000, 3000);
	}

	@Override
	protected void onDestroy() {
		// Dropping pending messages stops a destroyed splash from still launching MainActivity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
