/*
 * Builds an image grid for the user's own posts, where each entry is either a device path starting
 * with "/" or a server-relative path. The constructor copies only non-null entries with non-empty
 * attr_content, so counts and positions always refer to that filtered list. Each cell loads the
 * address from getDisplayUrl. Tapping a cell gives ImagesActivity the viewer form of every image
 * (from getImageUrls) plus the tapped one, which is read back from the ImageView's tag.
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
import com.solmelix.baizhehui.bean.MySpeechDataListImageBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态的图片九宫格。发送失败的动态带的是本机图片路径（以"/"开头），其余是服务器上的图片。
 * 点击一张图片，以全部图片打开大图浏览，从所点的那张开始。
 */
public class MySpeechsImageGridAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	private List<MySpeechDataListImageBean> images;

	/**
	 * 空地址的图片不显示（失败动态没有图片时，拆分出的就是一个空串）。
	 */
	public MySpeechsImageGridAdapter(Activity context, List<MySpeechDataListImageBean> images) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A fresh list is built so filtering never changes the caller's list. For example, entries
		// whose contents are "", a device path and a server path produce a grid of two cells.
		this.images = new ArrayList<MySpeechDataListImageBean>();
		if (images != null) {
			for (MySpeechDataListImageBean bean : images) {
				if (bean != null && !TextUtils.isEmpty(bean.getAttr_content())) {
					this.images.add(bean);
				}
			}
		}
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
		ImageLoader.getInstance().displayImage(getDisplayUrl(path), holder.image, ImageManager.options1);

		// The viewer address is stored on the ImageView itself, so the click handler reads the
		// value for the image currently shown, not for a stale position.
		holder.image.setTag(getViewerUrl(path));
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL list is rebuilt from the filtered images on each click, so the tapped
				// address appears in it at the same index as the cell.
				context.startActivity(ImagesActivity.createIntent(context, getImageUrls(), v.getTag().toString()));
			}
		});
		return convertView;
	}

	/**
	 * 本机路径加"file:///"，服务器图片加图片根目录
	 */
	private String getDisplayUrl(String path) {
		// A server path such as "img/b.jpg" becomes Constant.URL_IMAGE followed by "img/b.jpg".
		// Only device paths get the file scheme.
		if (isLocal(path)) {
			return "file:///" + path;
		}
		return Constant.URL_IMAGE + path;
	}

	/**
	 * 大图页自己加图片根目录，所以服务器图片传原路径，本机图片传"file:///"地址
	 */
	private String getViewerUrl(String path) {
		// This differs from getDisplayUrl only for server paths, which stay relative here.
		return isLocal(path) ? "file:///" + path : path;
	}

	private boolean isLocal(String path) {
		// Never sees null or empty input, because the constructor drops entries with empty
		// content.
		return path.startsWith("/");
	}

	/**
	 * Follows grid order, so index i here matches cell i.
	 */
	private List<String> getImageUrls() {
		List<String> urls = new ArrayList<String>();
		for (MySpeechDataListImageBean bean : images) {
			urls.add(getViewerUrl(bean.getAttr_content()));
		}
		return urls;
	}

	static class ViewHolder {
		ImageView image;
	}
}
