/*
 * Supplies rows for a popup menu, one branch filter condition name per row in a single text view.
 * Data comes in only through setDatas, which replaces the list and refreshes. The adapter sets no
 * click listeners, so taps are handled by whatever listens on the list.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.MarketBranchConditionDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品页更多菜单里的分店筛选条件，每行一个条件名称。点击由ProDetailMenuPopup按flag处理。
 */
public class ProDetailMenuPopupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MarketBranchConditionDataBean> datas;

	public ProDetailMenuPopupAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<MarketBranchConditionDataBean>();
	}

	/**
	 * 替换整个列表，null当作空列表
	 */
	public void setDatas(List<MarketBranchConditionDataBean> datas) {
		// Kept by reference. Null becomes an empty list, so getCount returns 0 and no rows are
		// built.
		this.datas = datas != null ? datas : new ArrayList<MarketBranchConditionDataBean>();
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
		// The position doubles as the id, so an item handler receives the index into the current
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pro_detail_menu_popup, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every bind, so a recycled row never keeps the previous condition's name.
		holder.tvName.setText(datas.get(position).getName());
		return convertView;
	}

	/**
	 * Holds the one text view, looked up once at inflation.
	 */
	static class ViewHolder {
		TextView tvName;
	}
}
