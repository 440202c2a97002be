package com.solmelix.baizhehui.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限循环的PagerAdapter: 包装真正的adapter, 报告一个很大的页数,
 * 第position页显示真实的第 position % getRealCount() 页.
 * 被包装的adapter每次instantiateItem都要创建新的view, 因为同一真实页可能同时出现两次.
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

	/**
	 * Each real page repeats this many times. Kept moderate so that page offsets in pixels stay
	 * far inside the int range that ViewPager scrolls with.
	 */
	static final int LOOP_COUNT = 1000;

	private final PagerAdapter adapter;

	public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 真实的页数
	 */
	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		return getRealCount() * LOOP_COUNT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}
}
