/*
 * Shows the blackboard images on a store's detail page, where each attribute's content is an image
 * address. path removes a leading Constant.URL_IMAGE, so each cell loads URL_IMAGE plus the
 * relative path and the viewer receives relative paths for all images. The caller's list is kept
 * as given, with no filtering; a null list becomes empty. Tapping a cell reads its relative path
 * from the ImageView tag and opens the viewer only when that path is non-empty.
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
import com.solmelix.baizhehui.bean.NearStoreDetailDataAttrBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情里黑板报的图片九宫格，每个属性的content是一张图片的完整地址（编辑黑板报页以http开头认出服务器上的图片）。
 * 点击一张图片，以全部图片打开大图浏览。
 */
public class NearStoreDetailImagesGridAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<NearStoreDetailDataAttrBean> attrs;

	public NearStoreDetailImagesGridAdapter(Activity activity, List<NearStoreDetailDataAttrBean> attrs) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// The list is kept by reference, not copied, so its entries are exactly the caller's.
		this.attrs = attrs != null ? attrs : new ArrayList<NearStoreDetailDataAttrBean>();
	}

	@Override
	public int getCount() {
		return attrs.size();
	}

	@Override
	public Object getItem(int position) {
		return attrs.get(position);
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
		// For example, content made of URL_IMAGE followed by "a.jpg" becomes "a.jpg" and is
		// prefixed again for display. Content without that prefix is used whole and still gets
		// URL_IMAGE put in front.
		String path = path(attrs.get(position).getContent());
		ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + path, holder.image, ImageManager.options1);

		// 大图页自己加图片根目录，所以传的是原路径
		holder.image.setTag(path);
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String curUrl = (String) v.getTag();
				// Null or empty content leaves an empty tag, so tapping that cell opens nothing.
				if (!TextUtils.isEmpty(curUrl)) {
					activity.startActivity(ImagesActivity.createIntent(activity, getImageUrls(), curUrl));
				}
			}
		});
		return convertView;
	}

	/**
	 * Applies the same path transform as the cells, so the tapped path matches one of these
	 * entries.
	 */
	private List<String> getImageUrls() {
		List<String> urls = new ArrayList<String>();
		for (NearStoreDetailDataAttrBean attr : attrs) {
			urls.add(path(attr.getContent()));
		}
		return urls;
	}

	/**
	 * 图片根目录下的路径：去掉完整地址前面的根目录
	 */
	private static String path(String content) {
		// Strips only when URL_IMAGE is non-empty and is a real prefix. Null content is returned
		// as null.
		if (content != null && !TextUtils.isEmpty(Constant.URL_IMAGE) && content.startsWith(Constant.URL_IMAGE)) {
			return content.substring(Constant.URL_IMAGE.length());
		}
		return content;
	}

	static class ViewHolder {
		ImageView image;
	}
}
