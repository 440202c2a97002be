/*
 * Lists the service categories to choose from when opening a store. Each row shows a category
 * icon, loaded from Constant.URL_IMAGE plus the logo path, and the category name. The page
 * supplies rows through setDatas, which replaces the list and refreshes. Tapping a row hands its
 * bean to OpenStoreSelCatgActivity.setIntentResult. Rows are recycled through a ViewHolder in the
 * row tag, and the holder also carries the bound bean so the click returns what the row currently
 * shows.
 */
package com.solmelix.baizhehui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.OpenStoreSelCatgActivity;
import com.solmelix.baizhehui.bean.NearByDataBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 开店时选择服务分类，每行分类图标和名称。点击一行把该分类交回页面（setIntentResult）。
 */
public class OpenStoreSelCatgAdapter extends BaseAdapter {
	/**
	 * Typed as the concrete activity because row clicks call its setIntentResult.
	 */
	private OpenStoreSelCatgActivity activity;
	private LayoutInflater inflater;
	private List<NearByDataBean> datas;

	public OpenStoreSelCatgAdapter(OpenStoreSelCatgActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		datas = new ArrayList<NearByDataBean>();
	}

	/**
	 * 替换整个列表，null当作空列表
	 */
	public void setDatas(List<NearByDataBean> datas) {
		// Stored by reference. A null list leaves the selection list empty.
		this.datas = datas != null ? datas : new ArrayList<NearByDataBean>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_open_store_sel_catg, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearByDataBean bean = datas.get(position);
		holder.tvName.setText(bean.getCatg_name());
		// The logo is a relative path, so it is prefixed with the image root before loading.
		ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + bean.getLogo(), holder.icon, ImageManager.options1);

		holder.bean = bean;
		// Reads the holder from the tapped row's tag, so the bean passed on is the one last bound
		// to that row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder h = (ViewHolder) v.getTag();
				activity.setIntentResult(h.bean);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView tvName;
		/**
		 * Set on every bind so it always matches the row's current item.
		 */
		NearByDataBean bean;
	}
}
