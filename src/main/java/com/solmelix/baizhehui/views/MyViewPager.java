/*
 * Keeps the parent from intercepting touches from the moment a finger goes down, and hands the
 * gesture back once the finger has moved past the touch slop mostly vertically; either way the
 * pager's own handling still runs through super.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 放在列表头部的ViewPager: 横向滑动时不让外层的列表(下拉刷新)抢走触摸事件,
 * 竖向滑动时交还给外层列表.
 */
public class MyViewPager extends ViewPager {

	private final int mTouchSlop;
	private float mDownX, mDownY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// Claimed again on every down, because a vertical move in the previous gesture
			// released it.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// A mostly vertical move belongs to the list around the pager.
			if (dy > mTouchSlop && dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
