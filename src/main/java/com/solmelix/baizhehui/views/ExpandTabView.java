/*
 * Row of equal-width tabs, each opening its own filter view in a popup below the row. setValue
 * builds one tab per view. A tap on a tab shows its view, and a tap on the open tab, on the shaded
 * area or a call to onPressBack closes it. The popup and its shaded container are created on the
 * first show and reused. Any dismissal, by any route, goes through the dismiss listener, which
 * clears mSelected and redraws the tabs, so the tab highlight always follows the popup.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmelix.baizhehui.R;

import java.util.ArrayList;

/**
 * 筛选栏: 一排标签, 点击标签在下方展开对应的筛选view(ViewLeft, ViewMiddle, ViewRight),
 * 再点一次或点下方的阴影收起.
 */
public class ExpandTabView extends LinearLayout implements View.OnClickListener {

	private final ArrayList<TextView> mTabs = new ArrayList<TextView>();
	private final ArrayList<View> mViews = new ArrayList<View>();
	private PopupWindow mPopup;
	private LinearLayout mPopupLayout;
	/** 展开的标签, -1表示都收起 */
	private int mSelected = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置标签文字和对应的筛选view, 两个列表的顺序一致
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Any open popup is closed first so it never shows a view whose tab has been removed.
		onPressBack();
		removeAllViews();
		mTabs.clear();
		mViews.clear();
		float density = getResources().getDisplayMetrics().density;
		// The tab count follows viewArray; titles missing from textArray become empty tabs.
		for (int i = 0; i < viewArray.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setMinHeight((int) (40 * density));
			tab.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setSingleLine(true);
			tab.setCompoundDrawablePadding((int) (4 * density));
			tab.setText(i < textArray.size() ? textArray.get(i) : "");
			// The index is kept in the tag so onClick knows which view to open.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Zero width with weight 1 gives all tabs the same width.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mTabs.add(tab);
			mViews.add(viewArray.get(i));
		}
		updateTabs();
	}

	/**
	 * 第position个标签的文字
	 */
	public String getTitle(int position) {
		if (position >= 0 && position < mTabs.size()) {
			return mTabs.get(position).getText().toString();
		}
		return "";
	}

	public void setTitle(String title, int position) {
		if (position >= 0 && position < mTabs.size()) {
			mTabs.get(position).setText(title);
		}
	}

	/**
	 * 收起展开的筛选view
	 * 
	 * @return 有展开的view并已收起时返回true
	 */
	public boolean onPressBack() {
		// The return value lets a caller consume the back key only when a popup was actually
		// closed.
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Tapping the open tab closes it; any other tap opens that tab's view, replacing the
		// current one if a popup is open.
		if (mPopup != null && mPopup.isShowing() && mSelected == position) {
			mPopup.dismiss();
		} else {
			show(position);
		}
	}

	private void show(int position) {
		// Built once and reused for every tab.
		if (mPopup == null) {
			// 筛选view下面是半透明的阴影, 点阴影收起
			mPopupLayout = new LinearLayout(getContext());
			mPopupLayout.setOrientation(VERTICAL);
			mPopupLayout.setBackgroundColor(0x80000000);
			mPopupLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mPopup = new PopupWindow(mPopupLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mSelected = -1;
					updateTabs();
				}
			});
		}
		// The drop-down fills the screen below the tabs; the view takes at most two thirds of it.
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Screen height minus the bottom of the tab row. Example: screen 1920, row top 200, row
		// height 120 gives 1600, so the view is at most 1066 px tall.
		int available = getResources().getDisplayMetrics().heightPixels - location[1] - getHeight();
		View view = mViews.get(position);
		// A view can have only one parent, so it is removed from any earlier parent before it is
		// added here.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(available * 2 / 3, MeasureSpec.AT_MOST));
		mPopupLayout.removeAllViews();
		// The measured height is fixed here so the view does not grow to fill the popup.
		mPopupLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, view.getMeasuredHeight()));
		mSelected = position;
		updateTabs();
		// An open popup is only resized, keeping its place under the row; a closed one gets the
		// height and is shown under this view.
		if (mPopup.isShowing()) {
			mPopup.update(LayoutParams.MATCH_PARENT, available);
		} else {
			mPopup.setHeight(available);
			mPopup.showAsDropDown(this);
		}
	}

	/**
	 * 展开的标签显示红字和向上的箭头
	 */
	private void updateTabs() {
		for (int i = 0; i < mTabs.size(); i++) {
			TextView tab = mTabs.get(i);
			boolean open = i == mSelected;
			tab.setTextColor(open ? ExpandTabAdapter.SELECTED_TEXT_COLOR : ExpandTabAdapter.TEXT_COLOR);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					open ? R.drawable.expand_tab_arrow_up : R.drawable.expand_tab_arrow_down, 0);
		}
	}
}
