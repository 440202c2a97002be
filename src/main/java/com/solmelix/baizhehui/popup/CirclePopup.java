/*
 * Drop-down menu for the circle screen offering sign in or sign out, switching circle, and
 * feedback. The constructor inflates the layout into a PopupWindow, sets the login label and
 * registers this object as the click listener for all three entries; show anchors it under a view.
 * Every click first dismisses the popup, then asks MainActivity for a sign-out dialog, opens
 * login, opens feedback, or starts a circle selection whose result returns to the given fragment.
 */
package com.solmelix.baizhehui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.CommunitySelectActivity;
import com.solmelix.baizhehui.activity.CommunitySelectRegionActivity;
import com.solmelix.baizhehui.activity.FeedBackActivity;
import com.solmelix.baizhehui.activity.LoginActivity;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.fragment.CircleFragment;
import com.solmelix.baizhehui.utils.AccountUtil;

public class CirclePopup implements View.OnClickListener {
	
	private Activity activity;
	private PopupWindow mPopupWindow;
	private LayoutInflater inflater;
	private LinearLayout contentView;
	private TextView tvLogin;
	private TextView tvChangeCircle;
	private TextView tvFeedback;
	private CircleFragment fragment;
	
	/**
	 * Order matters: initData and initAction use the text views that initView looks up.
	 */
	public CirclePopup(Activity activity, CircleFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		initView();
		initData();
		initAction();
	}

	/**
	 * 加载布局
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout) inflater.inflate(R.layout.popup_circle_menu, null);
		tvLogin = (TextView) contentView.findViewById(R.id.tvLogin);
		tvChangeCircle = (TextView) contentView.findViewById(R.id.tvChangeCircle);
		tvFeedback = (TextView) contentView.findViewById(R.id.tvFeedback);
		
		int width = (int) activity.getResources().getDimension(R.dimen.circle_top_right_popup_menu_width);
		mPopupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable, with a non-null background, lets a touch outside or
		// the back key close the popup.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		//动画效果
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}
	
	/**
	 * 加载数据
	 */
	private void initData() {
		// The label reflects login state only at construction, so a popup kept across a sign in or
		// sign out shows the old text.
		boolean login = AccountUtil.isLogin(activity);
		if (login) {
			tvLogin.setText(R.string.shop_top_menu_signout);
		} else {
			tvLogin.setText(R.string.shop_top_menu_signin);
		}
		
	}
	
	/**
	 * 加载事件
	 */
	private void initAction() {
		tvLogin.setOnClickListener(this);
		tvChangeCircle.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
	}
	
	/**
	 * 显示位置
	 * @param view
	 */
	public void show(View view) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		
		// Showing again while open first dismisses; the -10 y offset lifts the menu ten pixels
		// toward the anchor.
		mPopupWindow.showAsDropDown(view, 0, -10);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tvLogin) {
			
			mPopupWindow.dismiss();

			boolean islogin = AccountUtil
					.isLogin(activity);
			// Login is checked again at click time instead of trusting the label; the sign-out
			// dialog opens only when the host is MainActivity, otherwise the click just closes the
			// menu.
			if (islogin) {
				// 弹出确认退出的对话框
				if (activity instanceof MainActivity) {
					((MainActivity) activity).showSignOutDialog();
				}
			} else {// 登录
				activity.startActivity(LoginActivity.createIntent(
						activity, false));
			}
			
		} else if (view.getId() == R.id.tvChangeCircle) {//切换圈子
			
			mPopupWindow.dismiss();
			// Both branches use request code 10003 through the fragment, so the result arrives in
			// the fragment, not the activity; a known location goes straight to community
			// selection, otherwise to region selection first.
			if (AccountUtil.isLocation(activity)) {// 已经定位
				fragment.startActivityForResult(CommunitySelectActivity
						.createIntent(activity, "circle"),
						10003);
			} else {// 未定位
				fragment.startActivityForResult(CommunitySelectRegionActivity
						.createIntent(activity, "circle"),
						10003);
			}
			
		} else if (view.getId() == R.id.tvFeedback) {//意见反馈
			
			mPopupWindow.dismiss();
			activity.startActivity(FeedBackActivity.createIntent(activity));
			
		}
	}
}
