package com.solmelix.baizhehui.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.baizhehui.R;

/**
 * 页面底部的提示条: 从底部滑入, 显示一段时间后滑出.
 * 提示条加在Activity的内容区(android.R.id.content)的最上层.
 */
public class SnackBar {

	private static final int ANIM_DURATION = 250;

	private final TextView mBar;

	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public SnackBar(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		mBar = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_snack_bar, content, false);
		content.addView(mBar);
	}

	/**
	 * 显示提示
	 * 
	 * @param resId 提示文字
	 * @param duration 显示的毫秒数
	 */
	public void show(int resId, int duration) {
		mBar.removeCallbacks(mHideRunnable);
		// A hide still running is stopped, so the bar slides back in with the new text.
		mBar.animate().cancel();
		mBar.setText(resId);
		if (mBar.getVisibility() != View.VISIBLE) {
			mBar.setVisibility(View.VISIBLE);
			// Not measured yet on the first show, so slide in from a generous offset.
			int height = mBar.getHeight() > 0 ? mBar.getHeight() : mBar.getResources().getDisplayMetrics().heightPixels / 10;
			mBar.setTranslationY(height);
		}
		mBar.animate().translationY(0).setDuration(ANIM_DURATION);
		mBar.postDelayed(mHideRunnable, duration);
	}

	private void hide() {
		mBar.animate().translationY(mBar.getHeight()).setDuration(ANIM_DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mBar.setVisibility(View.GONE);
					}
				});
	}
}
