/*
 * Fills a ListView with group-buy goods rows, each showing a name, a discount price, a
 * struck-through original price, target and ready counts, an optional type label, an owner name
 * and an image. setDatas replaces the list and switches between the list and an empty-state
 * layout, addDatas appends to it, and getView binds each row through a cached ViewHolder.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpellVillageAdapter extends BaseAdapter {

	/**
	 * Context used for the inflater and the format strings.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list; setDatas replaces it with the caller's list reference, which may be
	 * null.
	 */
	private List<SpellVillageDataListBean> datas;
	private LinearLayout nodata;
	private ListView lvLists;

	public SpellVillageAdapter(Context context, ListView lvLists,
			LinearLayout nodata) {
		this.context = context;
		this.nodata = nodata;
		this.lvLists = lvLists;
		inflater = LayoutInflater.from(context);

		datas = new ArrayList<SpellVillageDataListBean>();
	}

	/**
	 * Shows lvLists and hides nodata for a non-empty list, and does the reverse for a null or
	 * empty one; for example, 0 items shows only nodata.
	 */
	public void setDatas(List<SpellVillageDataListBean> datas) {
		this.datas = datas;

		if (this.datas != null && this.datas.size() > 0) {
			lvLists.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			lvLists.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, for example a further page, without changing which of the list and empty
	 * state is visible.
	 */
	public void addDatas(List<SpellVillageDataListBean> datas) {
		this.datas.addAll(datas);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The strike-through paint flag is set only once, when the row is inflated; recycled rows
		// keep it through the ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_spell_village_list, parent,
					false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			holder.tvPrice2 = (TextView) convertView.findViewById(R.id.tvPrice2);
			holder.tvSituation = (TextView) convertView.findViewById(R.id.tvSituation);
			holder.tvPreferential = (TextView) convertView
					.findViewById(R.id.tvPreferential);
			holder.tvOwner = (TextView) convertView.findViewById(R.id.tvOwner);
			holder.tvPrice2.getPaint().setAntiAlias(true);// 抗锯齿
			// The flag is ORed into the existing paint flags, so the antialias flag set just
			// before is kept.
			holder.tvPrice2.getPaint().setFlags(holder.tvPrice2.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpellVillageDataListBean bean = datas.get(position);
		holder.tvName.setText(bean.getGoods_name());
		// tvPrice1 shows the discount price and tvPrice2 the regular price, both through the same
		// format string.
		holder.tvPrice1.setText(String.format(
				context.getString(R.string.spell_list_price_format),
				bean.getDiscount_price()));
		holder.tvPrice2.setText(String.format(
				context.getString(R.string.spell_list_price_format),
				bean.getPrice()));
		// The format receives the target count first and the ready count second, so its
		// placeholders must follow that order.
		holder.tvSituation.setText(String.format(
				context.getString(R.string.spell_village_pin_format),
				bean.getTarget_count(), bean.getReady_count()));
		// An empty goods type hides the label with INVISIBLE, which keeps its space. The text is
		// only set in the non-empty branch, and a recycled row is made visible again there.
		if (TextUtils.isEmpty(bean.getGoods_type())) {
			holder.tvPreferential.setVisibility(View.INVISIBLE);
		} else {
			holder.tvPreferential.setText(bean.getGoods_type());
			holder.tvPreferential.setVisibility(View.VISIBLE);
		}
		holder.tvOwner.setText(String.format(
				context.getString(R.string.spell_village_key_owner_name),
				bean.getOwner_name()));
		// The image string is passed to ImageLoader as it is, with no base URL prepended.
		ImageLoader.getInstance().displayImage(bean.getSmall_image(),
				holder.image, ImageManager.options1);
		return convertView;
	}

	/**
	 * Holder for looked-up row views, stored in the row's tag and reused on recycle.
	 */
	static class ViewHolder {
		private ImageView image;
		private TextView tvName;
		private TextView tvPrice1;
		private TextView tvPrice2;
		private TextView tvSituation;
		private TextView tvPreferential;
		private TextView tvStatus;
		private TextView tvOwner;
	}
}
