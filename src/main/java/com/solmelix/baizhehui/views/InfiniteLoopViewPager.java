package com.solmelix.baizhehui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solmelix.baizhehui.App;

/**
 * 首页广告的无限循环ViewPager. 从中间开始显示, 左右都能一直翻页.
 * 自动翻页由外部的Handler完成: 手指按下时暂停(App.isDown), 抬起后发消息1让Handler重新计时.
 */
public class InfiniteLoopViewPager extends MyViewPager {

	/** The owner's handler: message 0 turns a page, message 1 restarts the timer. */
	private Handler mHandler;
	private InfiniteLoopViewPagerAdapter mAdapter;

	public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置循环adapter和自动翻页的Handler, 并从中间的第一张开始显示
	 */
	public void setInfinateAdapter(Handler handler, InfiniteLoopViewPagerAdapter adapter) {
		mHandler = handler;
		mAdapter = adapter;
		setAdapter(adapter);
		super.setCurrentItem(middleOf(0), false);
	}

	/**
	 * Near either end of the long page range the pager first jumps, without animation, to the
	 * same real page in the middle, so auto play can keep turning pages forever.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (mAdapter != null && mAdapter.getRealCount() > 0) {
			int realCount = mAdapter.getRealCount();
			if (item <= 0 || item >= mAdapter.getCount() - 1) {
				int offset = item - getCurrentItem();
				if (Math.abs(offset) <= realCount) {
					int current = middleOf(getCurrentItem() % realCount);
					super.setCurrentItem(current, false);
					item = current + offset;
				} else {
					item = middleOf(item % realCount);
				}
			}
		}
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setDown(true);
			if (mHandler != null) {
				mHandler.removeMessages(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setDown(false);
			if (mHandler != null) {
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setDown(boolean down) {
		if (getContext().getApplicationContext() instanceof App) {
			((App) getContext().getApplicationContext()).isDown = down;
		}
	}

	/**
	 * 中间位置上对应真实第realPosition页的页码
	 */
	private int middleOf(int realPosition) {
		int realCount = mAdapter.getRealCount();
		if (realCount == 0) {
			return 0;
		}
		return InfiniteLoopViewPagerAdapter.LOOP_COUNT / 2 * realCount + realPosition;
	}
}
