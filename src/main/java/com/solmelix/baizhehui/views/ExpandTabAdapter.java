/*
 * Text-only list adapter for the filter drop-downs: each row is a single-line TextView 44dp tall,
 * and the row at the selected position gets the red text colour and the selected background.
 * setItems and setSelected both refresh the list. createList builds a ListView around an adapter
 * with a fixed background, thin divider and the caller's click listener.
 */
package com.solmelix.baizhehui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏下拉列表(ViewLeft, ViewMiddle, ViewRight)共用的文字列表adapter, 选中的一行用红字标出.
 */
class ExpandTabAdapter extends BaseAdapter {

	static final int TEXT_COLOR = 0xFF333333;
	static final int SELECTED_TEXT_COLOR = 0xFFF54A3D;
	static final int GRAY_BACKGROUND = 0xFFF2F2F2;

	private final Context context;
	/**
	 * Must not be null: getCount and getView use it directly, and setItems stores the list as
	 * given.
	 */
	private List<String> items = new ArrayList<String>();
	private int selected = -1;
	private final int background;
	private final int selectedBackground;

	/**
	 * @param background 普通行的背景色
	 * @param selectedBackground 选中行的背景色
	 */
	ExpandTabAdapter(Context context, List<String> items, int background, int selectedBackground) {
		this.context = context;
		this.background = background;
		this.selectedBackground = selectedBackground;
		setItems(items);
	}

	void setItems(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * @param selected 选中的行, -1表示没有
	 */
	void setSelected(int selected) {
		// Any value outside 0..count-1, such as -1, leaves every row unselected.
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row this adapter creates is a TextView, so a recycled view can be cast directly.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			float density = context.getResources().getDisplayMetrics().density;
			tv = new TextView(context);
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (44 * density)));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setSingleLine(true);
		}
		// Colour and background are set on every call because a recycled row may still carry a
		// previous row's selected state.
		boolean isSelected = position == selected;
		tv.setText(items.get(position));
		tv.setTextColor(isSelected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
		tv.setBackgroundColor(isSelected ? selectedBackground : background);
		return tv;
	}

	/**
	 * 创建显示这个adapter的ListView
	 */
	static ListView createList(Context context, ExpandTabAdapter adapter, int background,
			AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(context);
		list.setBackgroundColor(background);
		// A transparent cache colour hint keeps the list from painting a solid colour over the
		// rows while scrolling.
		list.setCacheColorHint(Color.TRANSPARENT);
		// Grey 1px divider between rows.
		list.setDivider(new android.graphics.drawable.ColorDrawable(0xFFE5E5E5));
		list.setDividerHeight(1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
		return list;
	}
}
