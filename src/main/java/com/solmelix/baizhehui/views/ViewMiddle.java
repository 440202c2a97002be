/*
 * Two lists side by side: clicking a top-level category only browses it, loading its subcategory
 * names into the right list, and the choice is committed by clicking a subcategory there, or at
 * once when the category has none. Browsing (leftShowPosition) is kept apart from the committed
 * pair, so looking at another category doesn't lose the current choice. The listener receives
 * "category:subcategory", or just the category name.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solmelix.baizhehui.bean.CategoryDataBean;
import com.solmelix.baizhehui.bean.CategoryDataSubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏第二项: 分类. 左边是大分类, 右边是所选大分类的子分类, 位置直接对应服务器返回的列表下标.
 * 选中子分类时回调 "大分类:子分类"; 没有子分类的大分类点一下就选中, 回调大分类名.
 */
public class ViewMiddle extends LinearLayout {

	private final List<CategoryDataBean> categorys = new ArrayList<CategoryDataBean>();
	private final ExpandTabAdapter leftAdapter;
	private final ExpandTabAdapter rightAdapter;
	/** 已选中的大分类和子分类 */
	private int leftSelectPosition = 0;
	private int rightSelectPosition = 0;
	/** 左边正在浏览的大分类 */
	private int leftShowPosition = 0;
	private OnSelectListener mOnSelectListener;

	/**
	 * @param datas 大分类列表(CategoryDataBean)
	 */
	public ViewMiddle(Context context, List<?> datas) {
		super(context);
		setOrientation(HORIZONTAL);
		setClickable(true);
		List<String> names = new ArrayList<String>();
		if (datas != null) {
			for (Object data : datas) {
				// Each element must be a CategoryDataBean; any other type stops construction with
				// a ClassCastException.
				CategoryDataBean category = (CategoryDataBean) data;
				categorys.add(category);
				names.add(category.getCatgName());
			}
		}
		leftAdapter = new ExpandTabAdapter(context, names, ExpandTabAdapter.GRAY_BACKGROUND, Color.WHITE);
		leftAdapter.setSelected(leftShowPosition);
		// The right list starts with the subcategories of the first category, matching
		// leftShowPosition 0.
		rightAdapter = new ExpandTabAdapter(context, subNames(leftShowPosition), Color.WHITE, Color.WHITE);
		rightAdapter.setSelected(rightSelectPosition);

		ListView leftList = ExpandTabAdapter.createList(context, leftAdapter, ExpandTabAdapter.GRAY_BACKGROUND,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						onLeftClick(position);
					}
				});
		ListView rightList = ExpandTabAdapter.createList(context, rightAdapter, Color.WHITE,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						onRightClick(position);
					}
				});
		// Equal weights with width 0 give each list half of the width.
		addView(leftList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(rightList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private void onLeftClick(int position) {
		leftShowPosition = position;
		leftAdapter.setSelected(position);
		List<String> subs = subNames(position);
		rightAdapter.setItems(subs);
		// The committed subcategory stays marked only while its own category is shown; -1 clears
		// the mark for any other.
		rightAdapter.setSelected(position == leftSelectPosition ? rightSelectPosition : -1);
		if (subs.isEmpty()) {
			// 没有子分类, 直接选中大分类
			leftSelectPosition = position;
			// Resets the subcategory so a stale position from another category is not reported by
			// getRightSelectPosition.
			rightSelectPosition = 0;
			if (mOnSelectListener != null) {
				mOnSelectListener.getValue(categorys.get(position).getCatgName());
			}
		}
	}

	private void onRightClick(int position) {
		// A click on the right list commits the category being browsed together with the
		// subcategory.
		leftSelectPosition = leftShowPosition;
		rightSelectPosition = position;
		rightAdapter.setSelected(position);
		if (mOnSelectListener != null) {
			String parentName = categorys.get(leftSelectPosition).getCatgName();
			// Example: category "A" with subcategory "B" is reported as "A:B".
			mOnSelectListener.getValue(parentName + ":" + rightAdapter.getItem(position));
		}
	}

	/**
	 * 大分类的子分类名称
	 */
	private List<String> subNames(int position) {
		List<String> names = new ArrayList<String>();
		// Guards an empty category list, where position 0 is out of range and no names are given.
		if (position < categorys.size()) {
			List<?> subs = categorys.get(position).getSmallCatg();
			if (subs != null) {
				for (Object sub : subs) {
					names.add(((CategoryDataSubBean) sub).getCatgName());
				}
			}
		}
		return names;
	}

	/**
	 * 选中的大分类位置, 0为全部
	 */
	public int getLeftSelectPosition() {
		return leftSelectPosition;
	}

	/**
	 * 选中的子分类位置
	 */
	public int getRightSelectPosition() {
		return rightSelectPosition;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * @param showText "大分类:子分类", 或没有子分类时的大分类名
		 */
		public void getValue(String showText);
	}
}
