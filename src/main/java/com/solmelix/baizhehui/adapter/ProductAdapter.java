/*
 * Shows a product list in which each row carries an image, name, price, validity dates, shop and
 * two optional labels. setDatas switches between the ListView and a no-data view depending on
 * whether the new list is empty. addDatas appends to the current list and redraws without touching
 * that switch.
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
import com.solmelix.baizhehui.bean.ProductDataListBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ProductDataListBean> datas;
	private LinearLayout nodata;
	private ListView lvProducts;
	
	public ProductAdapter(Context context, ListView lvProducts, LinearLayout nodata) {
		this.context = context;
		this.nodata = nodata;
		this.lvProducts = lvProducts;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<ProductDataListBean>();
	}

	/**
	 * A null argument becomes an empty list, so getCount stays usable, and the no-data view is
	 * shown; a non-empty list is kept by reference, not copied.
	 */
	public void setDatas(List<ProductDataListBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<ProductDataListBean>();
		if (datas != null && datas.size() > 0) {
			lvProducts.setVisibility(View.VISIBLE); nodata.setVisibility(View.GONE);
		} else {
			lvProducts.setVisibility(View.GONE); nodata.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends into the list last stored by setDatas, which may be the caller's own list; the
	 * argument must not be null, since ArrayList.addAll throws on null.
	 */
	public void addDatas(List<ProductDataListBean> datas) {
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
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up once per new row; a recycled row reuses the
		// holder stored in its tag.
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.item_products_list, parent, false);
			holder.image = (ImageView)v.findViewById(R.id.image);
			holder.surprise = (TextView)v.findViewById(R.id.surprise);
			holder.memberPrice = (TextView)v.findViewById(R.id.memberPrice);
			holder.name = (TextView)v.findViewById(R.id.name);
			holder.price = (TextView)v.findViewById(R.id.price);
			holder.date = (TextView)v.findViewById(R.id.date);
			holder.shop = (TextView)v.findViewById(R.id.shop);
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		ProductDataListBean bean = datas.get(position);
		
		ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + bean.getSmallImage(), holder.image, ImageManager.options1);
		holder.name.setText(bean.getGoodName());
		holder.price.setText(bean.getPrice());
		// The format string from resources receives the start and end dates as its two arguments.
		holder.date.setText(String.format(context.getString(R.string.products_item_eff_time),
				bean.getEffDate(), bean.getExpDate()));
		holder.shop.setText(bean.getMarketName());
		
		String surprise = bean.getSurprise();
		String memberPrice = bean.getMemberPrice();
		// The two labels only toggle visibility: each shows unless its value is null, empty or
		// exactly "0", so "5" shows it and "0" hides it.
		if (TextUtils.isEmpty(surprise) || surprise.equals("0")) {
			holder.surprise.setVisibility(View.GONE);
		} else {
			holder.surprise.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(memberPrice) || memberPrice.equals("0")) {
			holder.memberPrice.setVisibility(View.GONE);
		} else {
			holder.memberPrice.setVisibility(View.VISIBLE);
		}
		
		return v;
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
