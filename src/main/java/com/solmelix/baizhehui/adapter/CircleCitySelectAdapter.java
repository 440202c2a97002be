/*
 * Lists the sub-regions of every city as one flat list, with a city-name header above the first
 * sub-region of each city. setCityBean appends each city's sub-regions in city order and keeps the
 * CityBean so the headers can look up names; setDatas instead replaces the list outright. Tapping
 * a sub-region opens a CircleSelectPopup for its region id, anchored at top_view.
 */
package com.solmelix.baizhehui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.CircleCitySelectActivity;
import com.solmelix.baizhehui.bean.CityBean;
import com.solmelix.baizhehui.bean.CityDataBean;
import com.solmelix.baizhehui.bean.CityDataSubBean;
import com.solmelix.baizhehui.popup.CircleSelectPopup;

import java.util.ArrayList;
import java.util.List;

public class CircleCitySelectAdapter extends BaseAdapter {
	private CircleCitySelectActivity context;
	private LayoutInflater inflater;
	private CityBean cityBean;
	private List<CityDataSubBean> datas;
	/**
	 * Anchor view for the popup opened when a row is tapped.
	 */
	private RelativeLayout top_view;

	public CircleCitySelectAdapter(CircleCitySelectActivity context, RelativeLayout top_view) {
		this.context = context;
		this.top_view = top_view;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<CityDataSubBean>();
	}

	public void setCityBean(CityBean cityBean) {
		this.cityBean = cityBean;
		List<CityDataBean> citys = cityBean.getData();
		for (CityDataBean cityDataBean : citys) {
			datas.addAll(cityDataBean.getSunRegion());
		}
		notifyDataSetChanged();
	}

	public void setDatas(List<CityDataSubBean> datas) {
		this.datas = datas;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_circle_city_select_list, parent, false);
			holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CityDataSubBean bean = datas.get(position);
		holder.tvText.setText(bean.getRegion_name());

		// A header shows on row 0 and wherever the parent region id differs from the row above.
		// This relies on rows of one city being adjacent, as setCityBean builds them. For example,
		// parents A, A, B give headers on rows 0 and 2.
		if (position == 0) {
			holder.tvTitle.setVisibility(View.VISIBLE);
		} else {
			CityDataSubBean bean1 = datas.get(position - 1);
			if (!bean1.getParent_region_id().equals(bean.getParent_region_id())) {
				holder.tvTitle.setVisibility(View.VISIBLE);
			} else {
				holder.tvTitle.setVisibility(View.GONE);
			}
		}

		holder.tvTitle.setText(getCityName(bean.getParent_region_id()));

		holder.tvText.setTag(bean.getRegion_id());
		holder.tvText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new CircleSelectPopup(context, v.getTag().toString()).show(top_view);
			}
		});
		return convertView;
	}

	/**
	 * Searches the cities one by one for the matching region id. It returns an empty string if no
	 * city matches or no CityBean was set, for example after only setDatas was called.
	 */
	private String getCityName(String parent_region_id) {
		if (cityBean != null) {
			for (CityDataBean cityDataBean : cityBean.getData()) {
				if (cityDataBean.getRegion_id().equals(parent_region_id)) {
					return cityDataBean.getRegion_name();
				}
			}
		}
		return "";
	}

	static class ViewHolder {
		TextView tvText, tvTitle;
	}
}
