/*
 * Starts the timer as soon as an interval is set, so setting a new interval reposts it rather than
 * adding a second.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页推荐商品的轮播: 每页一行商品, 设置了翻页间隔后自己开始定时翻页, 翻到最后一页后接着显示第一页.
 * 只有一页时不翻页.
 */
public class ViewFlowRec extends ViewFlow {

	public ViewFlowRec(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setTimeSpan(long timeSpan) {
		super.setTimeSpan(timeSpan);
		startAutoFlowTimer();
	}
}
