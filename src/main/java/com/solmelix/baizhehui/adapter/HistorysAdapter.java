/*
 * Lists viewed goods with image, name, price, validity dates, market name and two flag views, in
 * the same row pattern as the favorites list but without selection. setDatas replaces the list and
 * toggles the ListView, the empty placeholder and the clear button, and addDatas appends to the
 * current list. getView recycles rows through a ViewHolder held in the row tag and fills every
 * field on each bind.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.HistoryDataListBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistorysAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<HistoryDataListBean> datas;
	private LinearLayout nodata;
	private TextView clearBtn;
	private ListView listView;
	
	public HistorysAdapter(Context context, ListView listView, LinearLayout nodata, TextView clearBtn) {
		this.context = context;
		this.listView = listView;
		this.nodata = nodata;
		this.clearBtn = clearBtn;
		this.inflater = LayoutInflater.from(context);
		// Starts empty so getCount returns 0 before any data arrives.
		datas = new ArrayList<HistoryDataListBean>();
	}
	
	/**
	 * The list is kept as given, not copied; null is stored as an empty list. For null or empty, the ListView and clear button are
	 * hidden and the placeholder is shown.
	 */
	public void setDatas(List<HistoryDataListBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<HistoryDataListBean>();
		if (datas == null || datas.size() <= 0) {
			listView.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			clearBtn.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			clearBtn.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
	}
	
	public void addDatas(List<HistoryDataListBean> datas) {
		// Appends into the list passed to setDatas, so the caller's list grows too. The argument
		// must not be null, and the visibility of the placeholder and clear button is not
		// revisited.
		this.datas.addAll(datas);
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
		// Ids are positions and shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches views only for a new row. A recycled row reuses the ViewHolder from
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_historys_list, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.surprise = (TextView) convertView.findViewById(R.id.surprise);
			holder.memberPrice = (TextView) convertView.findViewById(R.id.memberPrice);	
			holder.name = (TextView) convertView.findViewById(R.id.name);	
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.shop = (TextView) convertView.findViewById(R.id.shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HistoryDataListBean bean = this.datas.get(position);
		// The image path is relative and gets the Constant.URL_IMAGE prefix before loading.
		ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + bean.getSmallImage(), holder.image, ImageManager.options1);
		holder.name.setText(bean.getGoodName());
		holder.price.setText(bean.getPrice());
		holder.date.setText(String.format(context.getString(R.string.products_item_eff_time), bean.getEffDate(), bean.getExpDate()));
		holder.shop.setText(bean.getMarketName());
		String surprise = bean.getSurprise();
		String memberPrice = bean.getMemberPrice();
		// A flag shows only when its value is non-empty and not the literal "0". Both branches set
		// visibility because rows are recycled.
		if(TextUtils.isEmpty(surprise) || surprise.equals("0")) {
			holder.surprise.setVisibility(View.GONE);
		} else {
			holder.surprise.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(memberPrice) || memberPrice.equals("0")) {
			holder.memberPrice.setVisibility(View.GONE);
		} else {
			holder.memberPrice.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView surprise;
		TextView memberPrice;
		TextView name;
		TextView price;
		TextView date;
		TextView shop;
	}
}
