/*
 * Feeds a ListView with SpellVillageDataListBean rows, showing name, discount price,
 * struck-through price, target and ready counts, an optional type tag, owner name and a thumbnail.
 * setDatas replaces the list and switches between the ListView and the empty-state layout given to
 * the constructor. addDatas appends for paging and leaves that visibility alone. getView reuses
 * rows through a ViewHolder kept in the view tag.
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

public class SpellNearbyAdapter extends BaseAdapter {
	private List<SpellVillageDataListBean> datas;
	private LayoutInflater inflater;
	private LinearLayout nodata;
	private ListView lvLists;
	private Context context;

	public SpellNearbyAdapter(Context context, ListView lvLists, LinearLayout nodata) {
		this.context = context;
		this.nodata = nodata;
		this.lvLists = lvLists;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<SpellVillageDataListBean>();
	}

	public void setDatas(List<SpellVillageDataListBean> datas) {
		// A null argument becomes an empty list so getCount never throws; the test below checks
		// the argument, so null and empty both show the empty-state layout.
		this.datas = datas != null ? datas : new ArrayList<SpellVillageDataListBean>();
		if (datas != null && datas.size() > 0) {
			lvLists.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			lvLists.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
		this.notifyDataSetChanged();
	}

	public void addDatas(List<SpellVillageDataListBean> datas) {
		// Appends to the list setDatas stored, which is the caller's own list rather than a copy,
		// and does not touch visibility, so rows added to an empty adapter stay hidden until
		// setDatas runs again.
		this.datas.addAll(datas);
		this.notifyDataSetChanged();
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
		// The position doubles as the id, so ids change whenever the list is replaced.
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holader = null;
		if (v == null) {
			holader = new ViewHolder();
			v = inflater.inflate(R.layout.item_spell_village_list, parent, false);
			holader.image = (ImageView) v.findViewById(R.id.image);
			holader.tvName = (TextView) v.findViewById(R.id.tvName);
			holader.tvPrice1 = (TextView) v.findViewById(R.id.tvPrice1);
			holader.tvPrice2 = (TextView) v.findViewById(R.id.tvPrice2);
			holader.tvSituation = (TextView) v.findViewById(R.id.tvSituation);
			holader.tvPreferential = (TextView) v.findViewById(R.id.tvPreferential);
			holader.tvOwner = (TextView) v.findViewById(R.id.tvOwner);

			// The strikethrough is set once at inflate time and survives recycling; OR-ing it into
			// the current flags keeps anti-aliasing and any other paint flags.
			holader.tvPrice2.getPaint().setAntiAlias(true);
			holader.tvPrice2.getPaint().setFlags(holader.tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			v.setTag(holader);
		} else
			holader = (ViewHolder) v.getTag();

		SpellVillageDataListBean data = datas.get(position);
		holader.tvName.setText(data.getGoods_name());
		holader.tvPrice1
				.setText(String.format(context.getString(R.string.spell_list_price_format), data.getDiscount_price()));
		holader.tvPrice2.setText(String.format(context.getString(R.string.spell_list_price_format), data.getPrice()));
		// The format receives the target count first and the ready count second, so the string
		// resource's placeholders must follow that order.
		holader.tvSituation.setText(String.format(context.getString(R.string.spell_village_pin_format),
				data.getTarget_count(), data.getReady_count()));
		// INVISIBLE rather than GONE keeps the tag's space, so rows line up whether or not they
		// have a type. Both branches set visibility because a recycled row may carry the other
		// state.
		if (TextUtils.isEmpty(data.getGoods_type()))
			holader.tvPreferential.setVisibility(View.INVISIBLE);
		else {
			holader.tvPreferential.setText(data.getGoods_type());
			holader.tvPreferential.setVisibility(View.VISIBLE);
		}
		holader.tvOwner
				.setText(String.format(context.getString(R.string.spell_village_key_owner_name), data.getOwner_name()));

		// The image is loaded by URL with the shared options1 display settings.
		ImageLoader.getInstance().displayImage(data.getSmall_image(), holader.image, ImageManager.options1);

		return v;
	}

	static class ViewHolder {
		ImageView image;
		TextView tvName, tvPrice1, tvPrice2, tvSituation, tvStatus, tvPreferential, tvOwner;
	}

}
