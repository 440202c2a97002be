/*
 * Lists cities by region name for a ListView. setDatas replaces the whole list, and rows are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CityDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表，每行一个城市名。列表头（定位城市）由页面自己添加，点击由页面处理。
 */
public class CityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CityDataBean> datas;

	public CityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<CityDataBean>();
	}

	/**
	 * 替换整个列表，null当作空列表
	 */
	public void setDatas(List<CityDataBean> datas) {
		// The given list is kept by reference. Null becomes a fresh empty list, so getCount never
		// sees null.
		this.datas = datas != null ? datas : new ArrayList<CityDataBean>();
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
		// The id is the position in this adapter. When the page adds a header, ListView click
		// positions include it, so they run ahead of these positions by the number of headers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_city, parent, false);
			holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCity.setText(datas.get(position).getRegion_name());
		return convertView;
	}

	static class ViewHolder {
		TextView tvCity;
	}
}
