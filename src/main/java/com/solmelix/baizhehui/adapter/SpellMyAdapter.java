/*
 * Lists the user's own group-buy orders with the same row layout and fields as the friend list,
 * plus an order status label. setDatas replaces the list and switches between the ListView and the
 * nodata layout from the constructor, and addDatas appends a further page. Both call
 * notifyDataSetChanged so getView rebinds the visible rows. getView sets every field and
 * visibility from the bean at its position on each bind, so recycled rows keep no values from
 * another order.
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

public class SpellMyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<SpellVillageDataListBean> datas;
	private ListView lvLists;
	private LinearLayout nodata;

	public SpellMyAdapter(Context context, ListView lvLists,
			LinearLayout nodata) {
		this.context = context;
		this.nodata = nodata;
		this.lvLists = lvLists;
		inflater = LayoutInflater.from(context);
		// Starts empty so getCount is 0 and addDatas has a list to append to before setDatas runs.
		datas = new ArrayList<SpellVillageDataListBean>();
	}

	/**
	 * A null or empty list hides the list view and shows nodata. A non-null list is kept as given,
	 * and addDatas later appends into it.
	 */
	public void setDatas(List<SpellVillageDataListBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<SpellVillageDataListBean>();
		if (datas == null || datas.size() <= 0) {
			lvLists.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		} else {
			lvLists.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends in place and leaves lvLists and nodata as the last setDatas set them.
	 */
	public void addDatas(List<SpellVillageDataListBean> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.item_spell_village_list, parent,
					false);
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvPrice1 = (TextView) v.findViewById(R.id.tvPrice1);
			holder.tvPrice2 = (TextView) v.findViewById(R.id.tvPrice2);
			holder.tvSituation = (TextView) v.findViewById(R.id.tvSituation);
			holder.tvPreferential = (TextView) v
					.findViewById(R.id.tvPreferential);
			// Looked up here because this adapter fills the status label from the order state.
			holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
			holder.tvOwner = (TextView) v.findViewById(R.id.tvOwner);
			holder.tvPrice2.getPaint().setAntiAlias(true);
			// The OR keeps the existing paint flags and adds strike-through once per inflated row;
			// reused rows keep it.
			holder.tvPrice2.getPaint().setFlags(holder.tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		SpellVillageDataListBean bean = datas.get(position);

		holder.tvName.setText(bean.getGoods_name());
		holder.tvPrice1.setText(String.format(
				context.getString(R.string.spell_list_price_format),
				bean.getDiscount_price()));
		holder.tvPrice2.setText(String.format(
				context.getString(R.string.spell_list_price_format),
				bean.getPrice()));
		// Target count first, joined count second, in the order the format string takes them.
		holder.tvSituation.setText(String.format(context
				.getString(R.string.spell_village_pin_format),
				bean.getTarget_count(), bean.getReady_count()));
		// INVISIBLE keeps the badge's space when there is no type; the visible branch restores a
		// badge that a recycled row hid.
		if (TextUtils.isEmpty(bean.getGoods_type())) {
			holder.tvPreferential.setVisibility(View.INVISIBLE);
		} else {
			holder.tvPreferential.setText(bean.getGoods_type());
			holder.tvPreferential.setVisibility(View.VISIBLE);
		}
		String order_state_name = bean.getOrder_state_name();
		// The same rule applies to the status label: it is shown with the order state name when
		// that has text, and otherwise it is invisible but still takes its space.
		if (!TextUtils.isEmpty(order_state_name)) {
			holder.tvStatus.setText(order_state_name);
			holder.tvStatus.setVisibility(View.VISIBLE);
		} else {
			holder.tvStatus.setVisibility(View.INVISIBLE);
		}
		holder.tvOwner.setText(String.format(
				context.getString(R.string.spell_village_key_owner_name),
				bean.getOwner_name()));
		// The small image value goes to ImageLoader unchanged, without a URL prefix.
		ImageLoader.getInstance().displayImage(bean.getSmall_image(),
				holder.image, ImageManager.options1);
		return v;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvPrice1;
		TextView tvPrice2;
		ImageView image;
		TextView tvSituation;
		TextView tvPreferential;
		TextView tvStatus;
		TextView tvOwner;
	}
}
