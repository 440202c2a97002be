/*
 * Feeds an endlessly repeating strip of ad images: the count is reported as Integer.MAX_VALUE and
 * each position wraps onto the item list by modulo. Each image loads from the image base URL with
 * the options built below, and tapping it opens the ad screen for its id.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AdActivity;
import com.solmelix.baizhehui.bean.ShopAdDataBean;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ShopAdAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public Activity mContext;
	private List<ShopAdDataBean> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			// 加载前重置图片控件
			.resetViewBeforeLoading(true)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.actionbar_bg)
			// 设置图片加载期间显示的图片
			.showImageOnLoading(R.drawable.actionbar_bg)
			// 设置图片可以缓存在内存
			.cacheInMemory(true)
			// 设置图片可以缓存在SD卡
			.cacheOnDisk(true)
			// 设置图片的缩放方式
			.imageScaleType(ImageScaleType.EXACTLY)
			// 设置图片以如何的编码方式显示
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			// 直接显示图片，无动画
			.displayer(new SimpleBitmapDisplayer()).build();

	public ShopAdAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Must receive a non-empty list before any row is bound, because getItem and getView take the
	 * position modulo its size; a null list cannot be sized, and an empty one means division by
	 * zero.
	 */
	public void setItems(List<ShopAdDataBean> itemBeans) {
		this.items = itemBeans;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The huge fixed count lets positions run far past the real number of ads; getView and
		// getItem map them back by modulo.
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_shop_ad, parent, false);

			holder.image = (ImageView) view.findViewById(R.id.ad_img);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The position wraps onto the real list, e.g. with 3 ads position 7 shows item 7 % 3 = 1.
		ShopAdDataBean bean = items.get(position % items.size());
		imageLoader.displayImage(Constant.URL_IMAGE + bean.getImage(),
				holder.image, options);

		// The ad id rides in the tag, so the listener opens the ad of the row currently bound even
		// after the view is recycled.
		holder.image.setTag(bean.getAd_id());
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(AdActivity.createIntent(mContext, v.getTag().toString()));
			}
		});
		return view;
	}

	// 判断当前是否有可用的网络连接
	protected boolean isNetWork() {
		boolean newWorkOK = false;
		ConnectivityManager connectManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true exactly when the system reports active network info.
		if (connectManager.getActiveNetworkInfo() != null) {
			newWorkOK = true;
		}
		return newWorkOK;
	}

	class ViewHolder {
		ImageView image;
	}
}
