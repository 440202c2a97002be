/*
 * Builds a drop-down menu in a PopupWindow with four entries, each of which closes the menu and
 * opens a different screen. The constructor inflates the layout and wraps it in the window, then
 * makes this object the click listener of the four TextViews, so initView must run before
 * initAction. show anchors the window under a given view, and onClick routes taps by view id.
 */
package com.solmelix.baizhehui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.FavsActivity;
import com.solmelix.baizhehui.activity.FeedBackActivity;
import com.solmelix.baizhehui.activity.HistoryActivity;
import com.solmelix.baizhehui.activity.ShopComtActivity;

public class ProductsMenuPopup implements OnClickListener {
	private Context context;
	private LinearLayout contentView;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	private TextView tvFav, tvHistory, tvComment, tvFeedback;
	
	public ProductsMenuPopup(Context context) {
		this.context = context;
		initView();
		initData();
		initAction();
	}

	private void initView() {
		inflater = LayoutInflater.from(context);
		contentView = (LinearLayout)inflater.inflate(R.layout.popup_product_menu, null);
		tvFav = (TextView) contentView.findViewById(R.id.tvFav);
		tvHistory = (TextView) contentView.findViewById(R.id.tvHistory);
		tvComment = (TextView) contentView.findViewById(R.id.tvComment);
		tvFeedback = (TextView) contentView.findViewById(R.id.tvFeedback);
		// getDimension returns pixels for the current screen density as a float, and the cast
		// truncates it, so 140.8 becomes a width of 140 px.
		int width = (int) context.getResources().getDimension(R.dimen.top_right_popup_menu_width);
		mPopupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setOutsideTouchable(true);
		// Together with outside touch, this empty background lets a tap outside the window or a
		// back press dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
	}

	private void initData() {
	}
	
	private void initAction() {
		tvFav.setOnClickListener(this);
		tvHistory.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
	}

	/**
	 * Dismissing first makes a second call while the menu is open re-anchor it to the new view.
	 * The y offset of -10 lifts it 10 px so it overlaps the anchor's bottom edge.
	 */
	public void show(View view) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		mPopupWindow.showAsDropDown(view, 0, -10);
	}

	@Override
	public void onClick(View v) {
		// Each branch dismisses the menu before starting its screen, and an id not listed here is
		// ignored.
		if (v.getId() == R.id.tvFav) {
			mPopupWindow.dismiss();
			context.startActivity(FavsActivity.createIntent(context));
		} else if (v.getId() == R.id.tvHistory) {
			mPopupWindow.dismiss();
			context.startActivity(HistoryActivity.createIntent(context));
		} else if (v.getId() == R.id.tvComment) {
			mPopupWindow.dismiss();
			context.startActivity(ShopComtActivity.createIntent(context));
		} else if (v.getId() == R.id.tvFeedback) {
			mPopupWindow.dismiss();
			context.startActivity(FeedBackActivity.createIntent(context));
		}
	}
	
}
