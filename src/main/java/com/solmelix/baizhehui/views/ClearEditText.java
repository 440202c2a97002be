/*
 * Edit text with a clear icon at the right: the icon is shown only while the field has focus and
 * holds text, and a touch released on it empties the field. The icon comes from the layout's right
 * drawable when one is set, otherwise from clear_edit_icon. updateClearIcon is run on
 * construction, focus change and text change, and onTouchEvent only acts while the icon is shown.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solmelix.baizhehui.R;

/**
 * 带清除按钮的输入框: 有焦点且有内容时右侧显示清除图标, 点击图标清空内容.
 * 布局里设置了 drawableRight 时用它作清除图标, 否则用 clear_edit_icon.
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 of the compound drawables is the right one, taken from the layout's
		// drawableRight if present.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_icon);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set before the
		// icon is shown.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	/**
	 * 抬起的位置落在清除图标上时清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area runs from the icon's left edge, minus the compound drawable padding, to
			// the view's right edge.
			int right = getWidth() - getPaddingRight();
			int left = right - mClearDrawable.getBounds().width();
			if (event.getX() >= left - getCompoundDrawablePadding() && event.getX() <= getWidth()) {
				setText("");
			}
		}
		// The event still reaches EditText, so focus and cursor handling work as usual after a
		// clear.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	/**
	 * 有焦点并且有内容时才显示清除图标
	 */
	private void updateClearIcon() {
		// onTextChanged is already called from the super constructor, before the icon is loaded.
		if (mClearDrawable == null) {
			return;
		}
		boolean visible = hasFocus() && length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = visible ? mClearDrawable : null;
		// Compared by reference so the drawables are only reset when visibility actually changes,
		// since resetting them relayouts the view.
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}
}
