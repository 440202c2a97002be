/*
 * Two-entry drop-down menu that opens either a messages screen or a help screen. The constructor
 * inflates the layout into a fixed-width PopupWindow and then makes this object the click listener
 * of both entries. show anchors the window under a view, and onClick closes it before starting the
 * chosen activity.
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
import com.solmelix.baizhehui.activity.SpellHelpActivity;
import com.solmelix.baizhehui.activity.SpellMsgsActivity;

public class SpellPopup implements OnClickListener {
	private Activity activity;
	private LinearLayout contentView;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	private TextView tvMsg, tvHelp;
	
	public SpellPopup(Activity activity) {
		this.activity = activity;
		initView();
		initData();
		initAction();
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout)inflater.inflate(R.layout.popup_spell_menu, null);
		tvMsg = (TextView) contentView.findViewById(R.id.tvMsg);
		tvHelp = (TextView) contentView.findViewById(R.id.tvHelp);
		// Uses its own width dimension, not the one shared by the products and shop menus.
		int width = (int) activity.getResources().getDimension(R.dimen.spell_popup_menu_width);
		mPopupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}

	private void initData() {
	}
	
	private void initAction() {
		tvMsg.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
	}

	public void show(View view) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// A y offset of -10 draws the menu 10 px above the anchor's bottom edge, so the two
		// overlap slightly.
		mPopupWindow.showAsDropDown(view, 0, -10);
	}

	@Override
	public void onClick(View v) {
		// An id that matches neither entry does nothing and leaves the menu open.
		if (v.getId() == R.id.tvMsg) {
			mPopupWindow.dismiss();
			activity.startActivity(SpellMsgsActivity.createIntent(activity));
		} else if (v.getId() == R.id.tvHelp) {
			mPopupWindow.dismiss();
			activity.startActivity(SpellHelpActivity.createIntent(activity));
		}
	}
	
}
