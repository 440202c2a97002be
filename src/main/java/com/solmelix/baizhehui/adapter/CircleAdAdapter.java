/*
 * Feeds an endlessly scrolling ad carousel: getCount reports Integer.MAX_VALUE, and each position
 * wraps onto the ad list with position % items.size(), so position 7 over 3 ads shows ad 1. Each
 * cell loads the ad image from Constant.URL_IMAGE plus its path, and a tap opens AdActivity with
 * that ad's id.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AdActivity;
import com.solmelix.baizhehui.bean.ShopAdDataBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleAdAdapter extends BaseAdapter {
	private List<ShopAdDataBean> items;
	private LayoutInflater mInflater;
	public Activity mContext;
	private ImageLoader imageLoader;

	public void setItems(List<ShopAdDataBean> itemBeans) {
		this.items = itemBeans;
		this.notifyDataSetChanged();
	}

	public CircleAdAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// Effectively unbounded so the host view can keep scrolling. setItems must supply a
		// non-empty list before anything is drawn, because the modulo divides by its size.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position % items.size());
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
			convertView = mInflater.inflate(R.layout.item_shop_ad, parent, false);

			holder.image = (ImageView) convertView.findViewById(R.id.ad_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(Constant.URL_IMAGE + items.get(position % items.size()).getImage(), holder.image, ImageManager.options2);
		// The ad id is stored on the image's tag, so the click handler reads the id of whichever
		// ad the recycled view currently shows.
		holder.image.setTag(items.get(position % items.size()).getAd_id());
		holder.image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(AdActivity.createIntent(mContext, v.getTag().toString()));
			}
		});
		return convertView;
	}

	class ViewHolder {

		ImageView image;
	}
}
