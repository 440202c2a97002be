/*
 * Holds the circles shown in a ListView. setDatas swaps in a whole new list, and getView reuses
 * row views through a ViewHolder stored in each view's tag. The list starts empty, so the ListView
 * can be bound before any data arrives.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CircleDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子选择列表，每行一个圈子（名称和所在区域）。选中由页面的onItemClick处理。
 */
public class CircleSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CircleDataBean> datas;

	public CircleSelectAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<CircleDataBean>();
	}

	/**
	 * 替换整个列表，null当作空列表
	 */
	public void setDatas(List<CircleDataBean> datas) {
		// The given list is kept by reference, not copied. Null becomes a fresh empty list, so
		// getCount and getItem never see null.
		this.datas = datas != null ? datas : new ArrayList<CircleDataBean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not identify a circle once the list has been
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. A recycled view already carries
		// its ViewHolder in the tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_circle_select, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvRegion = (TextView) convertView.findViewById(R.id.tvRegion);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleDataBean bean = datas.get(position);
		holder.tvName.setText(bean.getCircle_name());
		holder.tvRegion.setText(bean.getRegion_name());
		return convertView;
	}

	static class ViewHolder {
		TextView tvName, tvRegion;
	}
}
