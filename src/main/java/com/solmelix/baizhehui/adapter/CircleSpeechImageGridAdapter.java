/*
 * Binds each grid cell to one image bean from a list that is sorted once, in the constructor. Each
 * cell loads the base URL plus the bean's path and keeps the bare path in its tag. A click builds
 * the path list from the same sorted list and opens ImagesActivity with it.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ImagesActivity;
import com.solmelix.baizhehui.bean.ShopComtDataListImageBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.UrlComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 圈子动态的图片九宫格。点击一张图片，以全部图片打开大图浏览，从所点的那张开始。
 */
public class CircleSpeechImageGridAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<ShopComtDataListImageBean> images;

	/**
	 * 图片按地址排序（就地排序传入的列表），与回复里的缩略图顺序一致。
	 */
	public CircleSpeechImageGridAdapter(Activity activity, List<ShopComtDataListImageBean> images) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// A null list becomes an empty one, so the sort and getCount work when there are no
		// images.
		this.images = images != null ? images : new ArrayList<ShopComtDataListImageBean>();
		// Sorting happens only here, so the caller's list is reordered too. Anything added to it
		// later is not re-sorted.
		Collections.sort(this.images, UrlComparator.COMPARATOR);// 对图片进行排序
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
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
			convertView = inflater.inflate(R.layout.item_images_grid, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = images.get(position).getAttr_content();
		ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + path, holder.image, ImageManager.options1);

		// 路径放在tag上，点击时作为大图浏览的起始页。大图页自己加图片根目录，所以传的是原路径
		holder.image.setTag(path);
		// A new listener is set on every bind, so a recycled cell opens the viewer at the path it
		// now shows.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String curUrl = (String) v.getTag();
				// A cell whose bean has an empty or null attr_content opens nothing.
				if (!TextUtils.isEmpty(curUrl)) {
					activity.startActivity(ImagesActivity.createIntent(activity, getImageUrls(), curUrl));
				}
			}
		});
		return convertView;
	}

	/**
	 * 全部图片路径，顺序与九宫格相同
	 */
	private List<String> getImageUrls() {
		// Built from the current list on each click, so the viewer's order matches the grid.
		// Example: if the sorted list is [p1, p2, p3] and the second cell is tapped, the viewer
		// receives that list with p2 as the start.
		List<String> urls = new ArrayList<String>();
		for (ShopComtDataListImageBean bean : images) {
			urls.add(bean.getAttr_content());
		}
		return urls;
	}

	static class ViewHolder {
		ImageView image;
	}
}
