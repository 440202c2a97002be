/*
 * Backs the community list. Each full replacement decides whether the list or the nodata view is
 * visible. addDatas only appends, so later pages never switch between the two. Each row shows the
 * name and address, plus a formatted distance when the bean has one.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommunityDataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区选择列表，每行小区名称、地址，按定位查询时还有距离。列表为空时以nodata代替列表。
 */
public class CommunitySelectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CommunityDataListBean> datas;
	private ListView lvCommunity;
	private LinearLayout nodata;

	/**
	 * The list view and nodata view belong to the page. The adapter only changes their visibility.
	 */
	public CommunitySelectAdapter(Context context, ListView lvCommunity, LinearLayout nodata) {
		this.context = context;
		this.lvCommunity = lvCommunity;
		this.nodata = nodata;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<CommunityDataListBean>();
	}

	/**
	 * 替换整个列表（第一页或新的搜索）。null或空列表显示nodata。
	 */
	public void setDatas(List<CommunityDataListBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<CommunityDataListBean>();
		// Example: an empty first result hides the list and shows nodata. A later setDatas with
		// three items shows the list again and hides nodata.
		if (this.datas.size() > 0) {
			lvCommunity.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			lvCommunity.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	/**
	 * 追加下一页，不改变显示状态
	 */
	public void addDatas(List<CommunityDataListBean> datas) {
		// Visibility stays as the last setDatas left it, whatever this page contains.
		if (datas != null) {
			this.datas.addAll(datas);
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
			convertView = inflater.inflate(R.layout.item_community_select, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvDist = (TextView) convertView.findViewById(R.id.tvDist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommunityDataListBean bean = datas.get(position);
		holder.tvName.setText(bean.getCommunity_name());
		holder.tvAddress.setText(bean.getCommunity_addr());
		// 按区域查询的结果没有距离
		if (TextUtils.isEmpty(bean.getDistian())) {
			// Visibility is set in both branches because a recycled row may have shown a bean that
			// had a distance.
			holder.tvDist.setVisibility(View.GONE);
		} else {
			holder.tvDist.setVisibility(View.VISIBLE);
			// The distance string goes into the near_store_distance format exactly as the bean
			// holds it.
			holder.tvDist.setText(String.format(context.getString(R.string.near_store_distance), bean.getDistian()));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvName, tvAddress, tvDist;
	}
}
