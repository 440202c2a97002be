/*
 * Draws one dot per page of a flowing pager with a larger marked dot for the current page.
 * onSwitched sets the page and count, onScrolled moves the marked dot by the drag offset between
 * whole pages, and both redraw and restart the optional fade-out. onMeasure sizes the view from
 * the dot count, radii and spacing, and onDraw uses the same values to place the row, either from
 * the left padding or centred. With a fade-out set, the view returns to full opacity on every
 * change and fades after mFadeOut ms of no change.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.solmelix.baizhehui.R;

/**
 * 广告轮播(ViewFlow)的页码指示器: 每页一个圆点(shop_ad_point), 当前页的圆点(shop_ad_point_s)
 * 跟着手指的滑动移动.
 */
public class CircleFlowIndicator extends View {

	private static final int FADE_DURATION = 300;

	private float mRadius;
	private float mActiveRadius;
	private float mSeparation;
	private int mFadeOut;
	private boolean mCentered;
	/** When set, the marked dot jumps from page to page instead of following the finger. */
	boolean snap;

	private final Drawable mInactive;
	private final Drawable mActive;

	private int mCount;
	private int mCurrent;
	private float mOffset;

	/**
	 * Posted by resetFade; fades the whole view to transparent over FADE_DURATION ms.
	 */
	private final Runnable mFadeRunnable = new Runnable() {
		@Override
		public void run() {
			animate().alpha(0f).setDuration(FADE_DURATION);
		}
	};

	public CircleFlowIndicator(Context context) {
		super(context);
		mRadius = getResources().getDimension(R.dimen.shop_ad_radius);
		mActiveRadius = getResources().getDimension(R.dimen.shop_ad_active_radius);
		mSeparation = getResources().getDimension(R.dimen.shop_ad_circle_separation);
		mInactive = getResources().getDrawable(R.drawable.shop_ad_point);
		mActive = getResources().getDrawable(R.drawable.shop_ad_point_s);
	}

	/**
	 * 设置圆点的样式
	 * 
	 * @param radiusId 圆点半径(dimen)
	 * @param separationId 相邻圆点圆心的距离(dimen)
	 * @param activeRadiusId 当前页圆点半径(dimen)
	 * @param fadeOut 翻页后多少毫秒淡出, 0表示一直显示
	 * @param centered 圆点是否在控件里居中, 否则从左边开始
	 */
	public void setProperty(int radiusId, int separationId, int activeRadiusId, int fadeOut, boolean centered) {
		mRadius = getResources().getDimension(radiusId);
		mSeparation = getResources().getDimension(separationId);
		mActiveRadius = getResources().getDimension(activeRadiusId);
		mFadeOut = fadeOut;
		mCentered = centered;
		requestLayout();
		invalidate();
	}

	/**
	 * 翻到了第current页(共count页)
	 */
	void onSwitched(int current, int count) {
		// Width depends on the dot count, so a new layout is requested only when the count
		// changes; otherwise a redraw is enough.
		boolean countChanged = count != mCount;
		mCount = count;
		mCurrent = current;
		// The drag offset is cleared because the switch already moved the marked dot to a whole
		// page.
		mOffset = 0;
		if (countChanged) {
			requestLayout();
		}
		invalidate();
		resetFade();
	}

	/**
	 * 当前页被拖动了offset页(-1到1之间)
	 */
	void onScrolled(float offset) {
		// In snap mode the dot waits for onSwitched; an unchanged offset needs no redraw.
		if (snap || offset == mOffset) {
			return;
		}
		mOffset = offset;
		invalidate();
		resetFade();
	}

	/**
	 * Does nothing when mFadeOut is 0, so the dots then stay fully visible.
	 */
	private void resetFade() {
		if (mFadeOut > 0) {
			// The pending fade and any running fade animation are both cleared before opacity is
			// restored, so an earlier fade cannot finish after this change.
			removeCallbacks(mFadeRunnable);
			animate().cancel();
			setAlpha(1f);
			postDelayed(mFadeRunnable, mFadeOut);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxRadius = Math.max(mRadius, mActiveRadius);
		// The larger of the two radii is used for every dot so the marked dot fits at either end.
		// Example: 3 dots, spacing 20, radii 5 and 6 give 2*20 + 12 = 52 px plus padding.
		int width = getPaddingLeft() + getPaddingRight()
				+ (int) Math.ceil(Math.max(mCount - 1, 0) * mSeparation + 2 * maxRadius);
		int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * maxRadius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCount <= 0) {
			return;
		}
		float maxRadius = Math.max(mRadius, mActiveRadius);
		float left = getPaddingLeft() + maxRadius;
		if (mCentered) {
			// Centre of the first dot so the whole row, from first centre to last, sits in the
			// middle of the view's width.
			left = (getWidth() - (mCount - 1) * mSeparation) / 2;
		}
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < mCount; i++) {
			drawDot(canvas, mInactive, left + i * mSeparation, cy, mRadius);
		}
		// The marked dot stays within the row while the last page is dragged on to the first.
		float position = Math.max(0, Math.min(mCount - 1, mCurrent + mOffset));
		drawDot(canvas, mActive, left + position * mSeparation, cy, mActiveRadius);
	}

	private static void drawDot(Canvas canvas, Drawable dot, float cx, float cy, float radius) {
		dot.setBounds(Math.round(cx - radius), Math.round(cy - radius), Math.round(cx + radius), Math.round(cy + radius));
		dot.draw(canvas);
	}
}
