/*
 * Lists group-buy product attributes, one attribute name per row. setDatas replaces the list and
 * refreshes. The adapter sets no click listeners; selection is left to the list's item-click
 * handling, which gets the position as the id.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.SpellSelectGoodsAttrDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼单商品属性列表，每行一个属性名称。选中由页面的onItemClick处理。
 */
public class SpellSelectGoodsAttrAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SpellSelectGoodsAttrDataBean> datas;

	public SpellSelectGoodsAttrAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<SpellSelectGoodsAttrDataBean>();
	}

	/**
	 * 替换整个列表，null当作空列表
	 */
	public void setDatas(List<SpellSelectGoodsAttrDataBean> datas) {
		// Kept by reference. Null becomes an empty list, so the view shows no rows.
		this.datas = datas != null ? datas : new ArrayList<SpellSelectGoodsAttrDataBean>();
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
		// The position is the id, so a click handler can index straight into the current list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_spell_select_goods_attr, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is reset on every bind, so recycled rows show the current attribute.
		holder.tvName.setText(datas.get(position).getAttr_name());
		return convertView;
	}

	/**
	 * Holds the single name view, found once at inflation.
	 */
	static class ViewHolder {
		TextView tvName;
	}
}
