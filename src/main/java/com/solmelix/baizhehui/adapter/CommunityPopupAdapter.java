/*
 * Holds the community list for the popup, along with a loading view supplied by the caller.
 * setDatas replaces the list and hides that view, while addDatas appends a page and leaves the
 * view as it is. Rows reuse a ViewHolder kept in each view's tag.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommunityDataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中城市后弹出的小区列表，每行小区名称和地址。第一页到达前显示加载中。
 */
public class CommunityPopupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CommunityDataListBean> datas;
	private LinearLayout loading_view;

	public CommunityPopupAdapter(Context context, LinearLayout loading_view) {
		this.loading_view = loading_view;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<CommunityDataListBean>();
	}

	/**
	 * 替换整个列表（第一页或新的搜索），并结束加载状态
	 */
	public void setDatas(List<CommunityDataListBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<CommunityDataListBean>();
		// Hidden even when the result is empty, so an empty first page also ends the loading
		// state.
		loading_view.setVisibility(View.GONE);
		notifyDataSetChanged();
	}

	/**
	 * 追加下一页
	 */
	public void addDatas(List<CommunityDataListBean> datas) {
		// A null page adds nothing, but the list is still told to redraw.
		if (datas != null) {
			// Appends into the current list object, which may be the very list the caller passed
			// to setDatas.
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
			convertView = inflater.inflate(R.layout.item_community_popup, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommunityDataListBean bean = datas.get(position);
		holder.tvName.setText(bean.getCommunity_name());
		holder.tvAddress.setText(bean.getCommunity_addr());
		return convertView;
	}

	static class ViewHolder {
		TextView tvName, tvAddress;
	}
}
