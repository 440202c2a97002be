/*
 * Backs the home list of group-buy goods. Each row shows an image, name, group price,
 * struck-through original price, an optional hot label and the number of people who have ordered.
 * setDatas replaces the list (first page, refresh or cache) and addDatas appends later pages; both
 * refresh the view. Rows are recycled through a ViewHolder in the row tag. The holder also carries
 * the bound bean, whose goods id a tap passes on to open the product detail.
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
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.SpellProDetailActivity;
import com.solmelix.baizhehui.bean.SpellListDataListBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼单首页的商品列表，每行图片、名称、拼单价、划线原价、热门标记和已下单人数。点击一行打开拼单商品详情。
 */
public class SpellListAdapter extends BaseAdapter {
	/**
	 * Needed for format strings and to start the detail activity.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<SpellListDataListBean> datas;

	public SpellListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<SpellListDataListBean>();
	}

	/**
	 * 替换整个列表（第一页、下拉刷新或缓存），null当作空列表
	 */
	public void setDatas(List<SpellListDataListBean> datas) {
		// Stored by reference, so later appends go into this same list object.
		this.datas = datas != null ? datas : new ArrayList<SpellListDataListBean>();
		notifyDataSetChanged();
	}

	/**
	 * 追加下一页
	 */
	public void addDatas(List<SpellListDataListBean> datas) {
		// Null pages are skipped, but the view is still told to refresh.
		if (datas != null) {
			this.datas.addAll(datas);
		}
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
			convertView = inflater.inflate(R.layout.item_spell_list, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			holder.tvPrice2 = (TextView) convertView.findViewById(R.id.tvPrice2);
			holder.tvHot = (TextView) convertView.findViewById(R.id.tvHot);
			holder.tvMember = (TextView) convertView.findViewById(R.id.tvMember);
			// 划线只需在创建时设置一次
			holder.tvPrice2.getPaint().setAntiAlias(true);// 抗锯齿
			// OR-ing in STRIKE_THRU_TEXT_FLAG keeps the flags already on the paint, including
			// antialias. The flag stays on the recycled view, so it never needs to be set again.
			holder.tvPrice2.getPaint().setFlags(holder.tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpellListDataListBean bean = datas.get(position);
		holder.tvName.setText(bean.getGoods_name());
		// Both prices use spell_list_price_format: the discount price goes in tvPrice1 and the
		// original price in tvPrice2.
		holder.tvPrice1.setText(String.format(context.getString(R.string.spell_list_price_format), bean.getDiscount_price()));
		holder.tvPrice2.setText(String.format(context.getString(R.string.spell_list_price_format), bean.getPrice()));
		// 没有热门标记时不占位置
		if (TextUtils.isEmpty(bean.getHot_name())) {
			holder.tvHot.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches because a recycled row may have been hidden by a
			// previous item without a hot label.
			holder.tvHot.setVisibility(View.VISIBLE);
			holder.tvHot.setText(bean.getHot_name());
		}
		// An empty or null member count shows as "0". For example, "" becomes "0" before it fills
		// spell_list_member_format.
		String memberCount = TextUtils.isEmpty(bean.getOrder_member_count()) ? "0" : bean.getOrder_member_count();
		holder.tvMember.setText(String.format(context.getString(R.string.spell_list_member_format), memberCount));
		// 小图与其他拼单列表一样直接当地址用
		ImageLoader.getInstance().displayImage(bean.getSmall_image(), holder.image, ImageManager.options1);

		// 整行可点。行的tag是ViewHolder，当前商品记在ViewHolder里
		holder.bean = bean;
		// Only the goods id is passed, so the detail screen works from that id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder h = (ViewHolder) v.getTag();
				context.startActivity(SpellProDetailActivity.createIntent(context, h.bean.getGoods_id()));
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView tvName, tvPrice1, tvPrice2, tvHot, tvMember;
		/**
		 * Overwritten on each bind so the click opens the item this row currently shows.
		 */
		SpellListDataListBean bean;
	}
}
