/*
 * Drop-down menu for a shop screen with a sign-in or sign-out entry, a messages entry and a
 * feedback entry. The constructor inflates the layout into a PopupWindow, labels the first entry
 * from the current login state, and then wires the clicks. onClick dismisses the window and either
 * starts a screen or, when the user is signed in, asks the host activity to confirm signing out.
 */
package com.solmelix.baizhehui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.FeedBackActivity;
import com.solmelix.baizhehui.activity.LoginActivity;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.utils.AccountUtil;

public class ShopMenuPopup implements OnClickListener {
	private Activity activity;
	private LinearLayout contentView;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	private TextView tvLogin, tvMessage, tvFeedback;
	
	public ShopMenuPopup(Activity activity) {
		this.activity = activity;
		initView();
		initData();
		initAction();
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout)inflater.inflate(R.layout.popup_shop_menu, null);
		tvLogin = (TextView) contentView.findViewById(R.id.tvLogin);
		tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
		tvFeedback = (TextView) contentView.findViewById(R.id.tvFeedback);
		// The width is taken from the same dimension as the products menu, truncated to whole
		// pixels.
		int width = (int) activity.getResources().getDimension(R.dimen.top_right_popup_menu_width);
		mPopupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}
	
	/**
	 * The label is set when the popup is built, but onClick reads the login state again. The
	 * action therefore follows the state at click time even if the label is out of date.
	 */
	private void initData() {
		if (AccountUtil.isLogin(activity)) {
			tvLogin.setText(R.string.shop_top_menu_signout);
		} else {
			tvLogin.setText(R.string.shop_top_menu_signin);
		}
	}

	private void initAction() {
		tvLogin.setOnClickListener(this);
		tvMessage.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
	}

	public void show(View view) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// Closes any open instance first, then shows the menu below the anchor and 10 px above its
		// bottom edge.
		mPopupWindow.showAsDropDown(view, 0, -10);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvLogin) {
			mPopupWindow.dismiss();
			// Signing out is offered only through MainActivity's dialog; in any other host
			// activity, a tap while signed in just closes the menu.
			if(AccountUtil.isLogin(activity)){
				if(activity instanceof MainActivity){
					((MainActivity)activity).showSignOutDialog();
				}
			}
			else{
				activity.startActivity(LoginActivity.createIntent(activity, false));
			}
		} else if (v.getId() == R.id.tvMessage) {
			mPopupWindow.dismiss();
			activity.startActivity(MessagesActivity.createIntent(activity));
		} else if (v.getId() == R.id.tvFeedback) {
			mPopupWindow.dismiss();
			activity.startActivity(FeedBackActivity.createIntent(activity));
		}
	}
	
}
