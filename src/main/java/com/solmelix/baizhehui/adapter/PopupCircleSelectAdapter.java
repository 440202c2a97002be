/*
 * Fills the circle list inside a popup and controls the visibility of three views the caller
 * passes in: the list, a loading view and a no-data text. Until setDatas runs, the adapter is
 * empty and whatever visibility the caller set stays in effect. setDatas hides the loading view,
 * then shows either the list or tvNodata depending on whether any rows arrived. Each row shows a
 * circle name and a region name and has no click handling here.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CircleDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择页右侧弹出的圈子列表。数据到达前显示加载中，到达后显示列表，没有圈子时显示tvNodata。
 */
public class PopupCircleSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CircleDataBean> datas;
	private ListView lvCircles;
	private LinearLayout loading_view;
	private TextView tvNodata;

	/**
	 * All three views must be non-null, because setDatas changes their visibility without
	 * checking.
	 */
	public PopupCircleSelectAdapter(Context context, ListView lvCircles, LinearLayout loading_view, TextView tvNodata) {
		this.lvCircles = lvCircles;
		this.loading_view = loading_view;
		this.tvNodata = tvNodata;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<CircleDataBean>();
	}

	/**
	 * 替换整个列表并结束加载状态。null或空列表显示tvNodata。
	 */
	public void setDatas(List<CircleDataBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<CircleDataBean>();
		// The loading view is hidden on every call, including empty results, so loading always
		// ends once data comes back.
		loading_view.setVisibility(View.GONE);
		// For example, null or an empty list hides the list and shows tvNodata; three circles show
		// the list and hide tvNodata.
		if (this.datas.size() > 0) {
			lvCircles.setVisibility(View.VISIBLE);
			tvNodata.setVisibility(View.GONE);
		} else {
			lvCircles.setVisibility(View.GONE);
			tvNodata.setVisibility(View.VISIBLE);
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
		// Rows carry only text, so nothing here depends on the position beyond reading the bean.
		return convertView;
	}

	static class ViewHolder {
		TextView tvName, tvRegion;
	}
}
