/*
 * Feeds a ListView with comment entries, each row showing the user name, the creation time, the
 * content rendered through StringUtils.set_http_text, and up to three thumbnails. setDatas
 * replaces the list and switches between the list and the empty placeholder, and addDatas appends
 * to it. getView recycles rows through a Holder kept in the row's tag and loads thumbnails with
 * the shared ImageLoader. It also stores each thumbnail's URL in that ImageView's tag, so a tap
 * opens ImagesActivity with every URL of that comment plus the tapped one.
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
import com.solmelix.baizhehui.activity.ImagesActivity;
import com.solmelix.baizhehui.bean.SpeechFollowDataListBean;
import com.solmelix.baizhehui.bean.SpeechFollowDataListImageBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ComtDetailAdapter extends BaseAdapter{
	/**
	 * Starts empty so getCount works before setDatas. setDatas stores the caller's list itself, so
	 * a later addDatas appends into that same list.
	 */
	private List<SpeechFollowDataListBean> datas;
	private Context context;
	private ListView lvComts;
	private LinearLayout nodata;
	private LayoutInflater inflater;
	
	public ComtDetailAdapter(Context context, ListView lvComts, LinearLayout nodata) {
		this.context = context;
		this.lvComts = lvComts;
		this.nodata = nodata;
		this.inflater = LayoutInflater.from(context);
		datas = new ArrayList<SpeechFollowDataListBean>();
	}

	public void setDatas(List<SpeechFollowDataListBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<SpeechFollowDataListBean>();
		// Tests the argument, not the field. A null or empty list hides the ListView and shows the
		// placeholder, and any other list does the reverse.
		if (datas == null || datas.size() <= 0) {
			lvComts.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		} else {
			lvComts.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}
	
	public void addDatas(List<SpeechFollowDataListBean> datas) {
		// The argument must not be null. Visibility is left as setDatas set it.
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions and change whenever the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means a new row, which is inflated and has its views cached in a
		// Holder in the row tag. Otherwise the cached Holder is reused, so findViewById runs once
		// per row view.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_comts_detail, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final SpeechFollowDataListBean bean = this.datas.get(position);
		holder.tvName.setText(bean.getUsername());
		holder.tvDate.setText(bean.getCreate_time());
		StringUtils.set_http_text(holder.tvContent, bean.getContent());
		// Branches on the image count: 0 hides all three slots, and 1 or 2 fill the first slots
		// and hide the rest. 3 or more fill all three slots with the first three images, so with 5
		// images the slots show images 0, 1 and 2.
		if(bean.getImages() == null || bean.getImages().size() == 0) {
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
		} else if(bean.getImages().size() == 1) {
			ImageLoader.getInstance().displayImage(bean.getImages().get(0).getAttr_content(), holder.image1, ImageManager.options1);
			holder.image1.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
			// The tag holds the URL that the click listener hands to ImagesActivity as the tapped
			// image.
			holder.image1.setTag(bean.getImages().get(0).getAttr_content());
		} else if(bean.getImages().size() == 2) {
			ImageLoader.getInstance().displayImage(bean.getImages().get(0).getAttr_content(), holder.image1, ImageManager.options1);
			ImageLoader.getInstance().displayImage(bean.getImages().get(1).getAttr_content(), holder.image2, ImageManager.options1);
			holder.image1.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.VISIBLE);
			holder.image3.setVisibility(View.GONE);
			holder.image1.setTag(bean.getImages().get(0).getAttr_content());
			holder.image2.setTag(bean.getImages().get(1).getAttr_content());
		} else {
			ImageLoader.getInstance().displayImage(bean.getImages().get(0).getAttr_content(), holder.image1, ImageManager.options1);
			ImageLoader.getInstance().displayImage(bean.getImages().get(1).getAttr_content(), holder.image2, ImageManager.options1);
			ImageLoader.getInstance().displayImage(bean.getImages().get(2).getAttr_content(), holder.image3, ImageManager.options1);
			holder.image1.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.VISIBLE);
			holder.image3.setVisibility(View.VISIBLE);
			holder.image1.setTag(bean.getImages().get(0).getAttr_content());
			holder.image2.setTag(bean.getImages().get(1).getAttr_content());
			holder.image3.setTag(bean.getImages().get(2).getAttr_content());
		}
		// Listeners are set anew on each bind, so a recycled row opens the current bean's images.
		// The tag check skips a slot whose tag is null or empty.
		holder.image1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if(object != null) {
					String tag = object.toString();
					if(!TextUtils.isEmpty(tag)) {
						context.startActivity(ImagesActivity.createIntent(context, getImageUrls(bean.getImages()), tag));
					}
				}
			}
		});
		holder.image2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if(object != null) {
					String tag = object.toString();
					if(!TextUtils.isEmpty(tag)) {
						context.startActivity(ImagesActivity.createIntent(context, getImageUrls(bean.getImages()), tag));
					}
				}
			}
		});
		holder.image3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				if(object != null) {
					String tag = object.toString();
					if(!TextUtils.isEmpty(tag)) {
						context.startActivity(ImagesActivity.createIntent(context, getImageUrls(bean.getImages()), tag));
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Collects each image's attr_content in order, so ImagesActivity gets the full list even when
	 * only three thumbnails are shown. The list must not be null.
	 */
	private List<String> getImageUrls(List<SpeechFollowDataListImageBean> images) {
		List<String> urls = new ArrayList<String>();
		for(SpeechFollowDataListImageBean bean :images) {
			urls.add(bean.getAttr_content());
		}
		return urls;
	}

	/**
	 * Views of one row, found once at inflate and reused while the row view is recycled.
	 */
	static class Holder {
		ImageView icon;
		TextView tvName;
		TextView tvDate;
		TextView tvContent;
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}
	
}
