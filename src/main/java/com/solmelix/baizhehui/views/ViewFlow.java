/*
 * Horizontal pager that keeps at most three child views: the current page and its left and right
 * neighbours, laid out side by side and moved with scrollTo. A drag or fling ends in snapToScreen,
 * which drives the Scroller; computeScroll follows it and, once it stops, posts switchPage.
 * switchPage shifts the unbounded page number by the screens moved, and fillViews reloads the
 * three pages around it, so scrolling is always back to the middle screen. The adapter position is
 * the page number modulo the count, so paging never runs out in either direction. An optional
 * timer snaps one screen right every interval, and every page change and scroll is reported to the
 * indicator.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横向翻页的广告轮播. 每页是adapter的一个view, 只保留当前页和左右相邻的两页;
 * 页码超出adapter的范围时取模, 所以可以一直循环翻页. 可以定时自动翻到下一页,
 * 翻页后通知CircleFlowIndicator当前是第几页(页码 % 页数).
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 1000;
	private static final int SNAP_DURATION = 400;

	private Adapter mAdapter;
	/** Loaded pages from left to right, and the page number of each. */
	private final List<View> mViews = new ArrayList<View>();
	private final List<Integer> mIndexes = new ArrayList<Integer>();
	/** Page number of the current page; the adapter position is this modulo the count. */
	private int mCurrentIndex;
	/** Position of the current page in mViews. */
	private int mCurrentScreen;
	/**
	 * Screen a snap is heading for; -1 means no snap is pending, and several steps wait until it
	 * is -1 again.
	 */
	private int mNextScreen = -1;
	/** 页数, 指示器画几个圆点 */
	private int mSideBuffer;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastMotionX;
	/**
	 * True once a horizontal move has passed the touch slop, or when a finger caught a moving
	 * page.
	 */
	private boolean mDragging;
	/**
	 * True from down until up or cancel, so the timer never moves a page under the finger.
	 */
	private boolean mTouching;

	private CircleFlowIndicator mIndicator;

	private long mTimeSpan = 3000;
	private boolean mAutoFlow;

	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// Waits while a finger is down or a page is still moving, and tries again next time.
			if (!mTouching && mNextScreen == -1 && mScroller.isFinished() && getWidth() > 0
					&& mCurrentScreen < mViews.size() - 1) {
				snapToScreen(mCurrentScreen + 1);
			}
			// Posted again even when the move was skipped, so a busy moment only delays paging by
			// one interval.
			postDelayed(this, mTimeSpan);
		}
	};

	private final Runnable mSwitchRunnable = new Runnable() {
		@Override
		public void run() {
			switchPage();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 页数(指示器的圆点数), 页码按它取模得到当前是第几个圆点
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/**
	 * 自动翻页的间隔(毫秒)
	 */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		restartAutoFlow();
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		removeCallbacks(mFlowRunnable);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		notifyIndicator();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Views of the old adapter are not reused for the new one.
		mViews.clear();
		mIndexes.clear();
		mScroller.forceFinished(true);
		mNextScreen = -1;
		// Starts again at page number 0 with the new adapter's views.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentScreen < mViews.size() ? mViews.get(mCurrentScreen) : null;
	}

	@Override
	public void setSelection(int position) {
		mCurrentIndex = position;
		fillViews();
		// Before the first layout the width is 0; onLayout puts the scroll in place once the width
		// is known.
		scrollTo(mCurrentScreen * getWidth(), 0);
		notifyIndicator();
	}

	/**
	 * Loads the current page and, when there is more than one, its two neighbours. Pages that
	 * stay loaded keep their view; the others are handed to the adapter for reuse.
	 */
	private void fillViews() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Copies, because mViews and mIndexes are rebuilt below while the old views are still
		// needed.
		List<View> oldViews = new ArrayList<View>(mViews);
		List<Integer> oldIndexes = new ArrayList<Integer>(mIndexes);
		mViews.clear();
		mIndexes.clear();
		removeAllViewsInLayout();
		if (count > 0) {
			// Only one page: no neighbours, so the current page is screen 0 and cannot be dragged.
			int side = count > 1 ? 1 : 0;
			int first = mCurrentIndex - side;
			int last = mCurrentIndex + side;
			View[] kept = new View[last - first + 1];
			for (int i = first; i <= last; i++) {
				// Example: moving from page 5 to 6, the old numbers are [4,5,6] and the new range
				// is 5..7; pages 5 and 6 keep their views and the view of page 4 becomes scrap for
				// page 7.
				int old = oldIndexes.indexOf(i);
				if (old >= 0) {
					// Nulling the slot here keeps a kept view out of the scrap list built next.
					kept[i - first] = oldViews.set(old, null);
					oldIndexes.set(old, null);
				}
			}
			LinkedList<View> scrap = new LinkedList<View>();
			for (View view : oldViews) {
				if (view != null) {
					scrap.add(view);
				}
			}
			for (int i = first; i <= last; i++) {
				View child = kept[i - first];
				if (child == null) {
					// poll gives null once the scrap is used up, and the adapter then has no view
					// to convert.
					child = mAdapter.getView(toPosition(i, count), scrap.poll(), this);
				}
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				// Adds without a layout request per child; the single requestLayout below follows.
				addViewInLayout(child, -1, params, true);
				mViews.add(child);
				mIndexes.add(i);
			}
			// 1 when there are neighbours, 0 for a single page.
			mCurrentScreen = mCurrentIndex - first;
		} else {
			mCurrentScreen = 0;
		}
		requestLayout();
		invalidate();
	}

	private static int toPosition(int index, int count) {
		// Java's % keeps the sign, so -1 % 5 is -1, turned into 4 here: page -1 shows the last
		// item.
		int position = index % count;
		return position < 0 ? position + count : position;
	}

	private void notifyIndicator() {
		if (mIndicator != null) {
			// mSideBuffer, when set, decides the number of dots; otherwise the adapter's count
			// does.
			int pages = mSideBuffer > 0 ? mSideBuffer : (mAdapter == null ? 0 : mAdapter.getCount());
			mIndicator.onSwitched(pages > 0 ? toPosition(mCurrentIndex, pages) : 0, pages);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Every page is as wide as the flow; its height follows its own layout params.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (View child : mViews) {
			// The page's own height layout param is turned into a spec against this view's height
			// spec.
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// An exact height overrides the tallest page; an at-most height caps it.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < mViews.size(); i++) {
			View child = mViews.get(i);
			child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
		}
		// Only at rest: a reset while dragging or snapping would make the page jump under the
		// finger.
		if (mScroller.isFinished() && !mDragging && mNextScreen == -1) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			mTouching = false;
			break;
		default:
			break;
		}
		// Once dragging starts, the gesture is taken from the children and goes to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (mDragging) {
				// Scrolling stays between the first and last loaded screen, so one drag moves at
				// most one page each way.
				int max = Math.max(0, (mViews.size() - 1) * getWidth());
				// The finger moving left raises scrollX, bringing in the right-hand page.
				int x = (int) (getScrollX() + mLastMotionX - ev.getX());
				scrollTo(Math.max(0, Math.min(max, x)), 0);
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Velocity in pixels per second; a positive value is a finger moving right, which
				// goes back one screen.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				if (velocity > SNAP_VELOCITY && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocity < -SNAP_VELOCITY && mCurrentScreen < mViews.size() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					snapToNearest();
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				snapToNearest();
			}
			endTouch();
			break;
		default:
			break;
		}
		// Consumes every event so the rest of the gesture keeps coming here.
		return true;
	}

	private void onDown(MotionEvent ev) {
		mDownX = mLastMotionX = ev.getX();
		mDownY = ev.getY();
		mTouching = true;
		// A finger on a moving page stops it where it is and drags it on from there; the pages
		// are not switched until it is let go.
		if (!mScroller.isFinished()) {
			mScroller.forceFinished(true);
			mNextScreen = -1;
			removeCallbacks(mSwitchRunnable);
			mDragging = true;
		}
	}

	private void checkStartDrag(MotionEvent ev) {
		if (!mDragging) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dx > mTouchSlop && dx > dy) {
				mDragging = true;
				mLastMotionX = ev.getX();
				// A horizontal drag must not be taken over by a scrolling parent.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	private void endTouch() {
		mDragging = false;
		mTouching = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToNearest() {
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest screen: width 480 and scrollX 700 give (700 + 240) / 480 = 1.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(mViews.size() - 1, screen));
		mNextScreen = screen;
		// Distance from where the page is now, so a snap from mid-drag moves only what remains.
		int dx = screen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != -1) {
			// The views are swapped outside of drawing.
			removeCallbacks(mSwitchRunnable);
			// Removing first keeps a single switch queued, since computeScroll runs on every draw.
			post(mSwitchRunnable);
		}
	}

	/**
	 * 滑动停止后, 以停下的那页为当前页重新加载左右两页
	 */
	private void switchPage() {
		// The posted switch may arrive after a new touch stopped the scroll or started another
		// one.
		if (mNextScreen == -1 || !mScroller.isFinished()) {
			return;
		}
		int delta = mNextScreen - mCurrentScreen;
		mNextScreen = -1;
		if (delta != 0) {
			// Example: a snap from screen 1 to 2 adds 1 to the page number; fillViews then
			// rebuilds with that page in the middle, so the scroll goes back to screen 1 showing
			// the same view.
			mCurrentIndex += delta;
			fillViews();
			notifyIndicator();
		}
		scrollTo(mCurrentScreen * getWidth(), 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mIndicator != null && getWidth() > 0) {
			// Offset in pages from the current screen: halfway to the right-hand page gives 0.5,
			// and the value passes 1 or -1 until switchPage resets the screen.
			mIndicator.onScrolled((l - mCurrentScreen * getWidth()) / (float) getWidth());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs only when startAutoFlowTimer was called before attaching.
		restartAutoFlow();
	}

	/**
	 * 页面不可见时暂停自动翻页, 重新可见时继续
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			restartAutoFlow();
		} else {
			removeCallbacks(mFlowRunnable);
		}
	}

	private void restartAutoFlow() {
		if (mAutoFlow) {
			// Removing first keeps a single timer pending however many times this is called.
			removeCallbacks(mFlowRunnable);
			postDelayed(mFlowRunnable, mTimeSpan);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mFlowRunnable);
		super.onDetachedFromWindow();
	}
}
