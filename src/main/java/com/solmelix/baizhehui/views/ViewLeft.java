/*
 * Drop-down list of fixed type names whose rows match CategoryUtils.categorys by position; a click
 * marks the row in the adapter, stores the position and reports the matching category value
 * together with its name to the listener.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.solmelix.baizhehui.utils.CategoryUtils;
import com.solmelix.baizhehui.utils.Constant;

import java.util.Arrays;

/**
 * 筛选栏第一项: 商品类型. 位置与CategoryUtils.categorys一一对应, 0为全部.
 */
public class ViewLeft extends LinearLayout implements AdapterView.OnItemClickListener {

	/** 与CategoryUtils.categorys的顺序相同 */
	private static final String[] NAMES = { Constant.PRO_CATE_1_DEFAULT, "惊喜", "热卖", "新品", "成熟" };

	private final ExpandTabAdapter adapter;
	private int selectPosition = 0;
	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context) {
		super(context);
		// Taps between the rows must not reach the shade behind the drop-down.
		setClickable(true);
		// Builds the adapter on the same names as NAMES, and row 0 starts selected, which is the
		// first entry of categorys.
		adapter = new ExpandTabAdapter(context, Arrays.asList(NAMES), Color.WHITE, Color.WHITE);
		adapter.setSelected(selectPosition);
		addView(ExpandTabAdapter.createList(context, adapter, Color.WHITE, this),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectPosition = position;
		adapter.setSelected(position);
		if (mOnSelectListener != null) {
			// Both arrays are indexed by the same position, so categorys must be at least as long
			// as NAMES.
			mOnSelectListener.getValue(CategoryUtils.categorys[position], NAMES[position]);
		}
	}

	/**
	 * 选中的类型位置, 0为全部
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * @param distance 选中类型的值(CategoryUtils.categorys)
		 * @param showText 显示的名称
		 */
		public void getValue(String distance, String showText);
	}
}
