/*
 * Sets the inherited snap flag on construction and is otherwise a CircleFlowIndicator.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;

/**
 * 推荐商品(ViewFlowRec)的页码指示器: 每页是一整行商品, 当前页的圆点不跟着手指移动,
 * 翻页完成后直接跳到新的一页.
 */
public class RecFlowIndicator extends CircleFlowIndicator {

	public RecFlowIndicator(Context context) {
		super(context);
		snap = true;
	}
}
