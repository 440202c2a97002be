/*
 * Shows grouped categories or forums, where each outer row is a group title above a four-column
 * grid of that group's items. setMaps takes a map from group title to items, copies its keys into
 * keys and sorts them with NameComparator, which fixes the row order; getView then looks up each
 * row's items in the map by that key. The inner NearByGridAdapter renders each item by its
 * concrete type, opening NearStoresActivity for a NearByDataBean and CircleSpeechActivity for a
 * CircleForumDataBean, and hides the divider under the last grid row.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.CircleSpeechActivity;
import com.solmelix.baizhehui.activity.NearStoresActivity;
import com.solmelix.baizhehui.bean.CircleBaseBean;
import com.solmelix.baizhehui.bean.CircleForumDataBean;
import com.solmelix.baizhehui.bean.NearByDataBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.NameComparator;
import com.solmelix.baizhehui.views.GridViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleListAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Maps each group title to the items drawn in that group's grid; setMaps replaces the
	 * reference rather than copying the map.
	 */
	private Map<String, List<CircleBaseBean>> maps = new HashMap<String, List<CircleBaseBean>>();
	/**
	 * Row order for the outer list: the map's keys in sorted order.
	 */
	private List<String> keys;

	public CircleListAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		keys = new ArrayList<String>();
	}

	public void setMaps(Map<String, List<CircleBaseBean>> maps) {
		this.maps = maps;
		keys.clear();
		// keys is rebuilt on every call, so groups absent from the new map disappear from the
		// list.
		keys.addAll(maps.keySet());
		Collections.sort(keys, new NameComparator());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_circle_list_1, parent, false);
			holder.title_text = (TextView) convertView.findViewById(R.id.title_text);
			holder.gvCatg = (GridViewEx) convertView.findViewById(R.id.gvCatg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String key = keys.get(position);
		holder.title_text.setText(key);

		// A fresh inner adapter is built on every bind, so a recycled row never keeps the previous
		// group's items.
		NearByGridAdapter adapter = new NearByGridAdapter(context);
		holder.gvCatg.setAdapter(adapter);
		adapter.setItems(maps.get(key));

		return convertView;
	}

	static class ViewHolder {
		TextView title_text;
		GridViewEx gvCatg;
	}

	/**
	 * Grid of the categories or forums within one group.
	 */
	public class NearByGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Items of one group, held by the reference given to setItems; the list starts empty so
		 * getCount is 0 before any data arrives.
		 */
		private List<CircleBaseBean> items;

		public NearByGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			items = new ArrayList<CircleBaseBean>();
		}

		public void setItems(List<CircleBaseBean> items) {
			this.items = items;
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_circle_list_2, parent, false);
				holder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.line1 = (ImageView) convertView.findViewById(R.id.line1);
				holder.itemBtn = (RelativeLayout) convertView.findViewById(R.id.itemBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CircleBaseBean baseBean = items.get(position);
			// Items that are neither type leave the text, icon and click handler as the recycled
			// view last had them.
			if (baseBean instanceof NearByDataBean) {
				final NearByDataBean nearBean = (NearByDataBean) baseBean;
				holder.text1.setText(nearBean.getCatg_name());
				ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + nearBean.getLogo(), holder.icon1, ImageManager.options1);

				holder.itemBtn.setTag(nearBean);
				holder.itemBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NearByDataBean subBean = (NearByDataBean) v.getTag();
						context.startActivity(NearStoresActivity.createIntent(context, subBean));
					}
				});
			} else if (baseBean instanceof CircleForumDataBean) {
				final CircleForumDataBean circleBean = (CircleForumDataBean) baseBean;
				holder.text1.setText(circleBean.getForum_name());
				ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + circleBean.getLogo(), holder.icon1, ImageManager.options1);

				holder.itemBtn.setTag(circleBean);
				holder.itemBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CircleForumDataBean dataBean = (CircleForumDataBean) v.getTag();
						context.startActivity(CircleSpeechActivity.createIntent(context, dataBean));
					}
				});

			}

			// Hide the divider for items in the last row of the four-column grid
			int line = (items.size() + 3) / 4;
			// line is the row count rounded up. With 6 items it is (6+3)/4 = 2, so positions 4 and
			// 5 hide the divider. With 8 items positions 4 to 7 hide it, and with 4 items all four
			// do.
			if (position >= (line - 1) * 4) {
				holder.line1.setVisibility(View.GONE);
			} else {
				holder.line1.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon1;
			TextView text1;
			ImageView line1;
			RelativeLayout itemBtn;
		}

	}
}
