/*
 * Lists entries with image, name, discounted price, struck-through original price, target and
 * ready counts, and a button per row. The adapter holds the concrete MyDeliverGoodsActivity, so
 * the button can call its showDaoHuoDialog with the row's order id. setDatas replaces the list and
 * switches between the ListView and the placeholder, and addDatas appends. getView recycles rows
 * through a ViewHolder in the row tag.
 */
package com.solmelix.baizhehui.adapter;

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
import com.solmelix.baizhehui.activity.MyDeliverGoodsActivity;
import com.solmelix.baizhehui.bean.MyDeliverGoodsDataListBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyDeliverGoodsAdapter extends BaseAdapter{
	/**
	 * Typed as the activity rather than Context, because the click handler calls showDaoHuoDialog
	 * on it. It also serves for string and color lookups.
	 */
	private MyDeliverGoodsActivity activity;
	private LayoutInflater inflater;
	private LinearLayout nodata;
	private List<MyDeliverGoodsDataListBean> datas;
	private ListView lvLists;
	
	public MyDeliverGoodsAdapter(MyDeliverGoodsActivity context, ListView lvLists, LinearLayout nodata) {
		this.activity = context;
		this.nodata = nodata;
		this.lvLists = lvLists;
		this.inflater = LayoutInflater.from(context);
		datas = new ArrayList<MyDeliverGoodsDataListBean>();
	}

	public void setDatas(List<MyDeliverGoodsDataListBean> datas) {
		// Keeps the given list itself, with null becoming an empty list. The visibility test reads
		// the argument.
		this.datas = datas != null ? datas : new ArrayList<MyDeliverGoodsDataListBean>();
		if(datas == null || datas.size() <= 0) {
			lvLists.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		} else {
			lvLists.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}
	
	public void addDatas(List<MyDeliverGoodsDataListBean> datas) {
		// The argument must not be null. Visibility stays as setDatas left it.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_deliver_goods, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPrice1 = (TextView) convertView.findViewById(R.id.tvPrice1);
			holder.tvPrice2 = (TextView) convertView.findViewById(R.id.tvPrice2);
			holder.tvSituation = (TextView) convertView.findViewById(R.id.tvSituation);
			holder.btnDaohuo = (TextView) convertView.findViewById(R.id.btnDaohuo);
			// The strike-through flag is set on the TextView's paint once at inflate. It stays on
			// the recycled view, so binding need not repeat it.
			holder.tvPrice2.getPaint().setAntiAlias(true);	
			holder.tvPrice2.getPaint().setFlags(holder.tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyDeliverGoodsDataListBean bean = this.datas.get(position);
		holder.tvName.setText(bean.getGoods_name());
		holder.tvPrice1.setText(String.format(activity.getString(R.string.spell_list_price_format), bean.getDiscount_price()));
		holder.tvPrice2.setText(String.format(activity.getString(R.string.spell_list_price_format), bean.getPrice()));
		// Fills the format's two slots with the target count and then the ready count.
		holder.tvSituation.setText(String.format(activity.getString(R.string.spell_village_pin_format), bean.getTarget_count(), bean.getReady_count()));
		ImageLoader.getInstance().displayImage(bean.getSmall_image(), holder.image, ImageManager.options1);
		
		// Resets to the default color on every bind, so a recycled row that had the other color
		// does not keep it.
		holder.btnDaohuo.setTextColor(activity.getResources().getColor(R.color.spell_deliver_text_color_e));
		String order_state_id = bean.getOrder_state_id();
		if(!TextUtils.isEmpty(order_state_id)) {
			// The state must be numeric text. For "40" the value 40.0 is below 45 and switches the
			// color, while "45" keeps the default.
			float state = Float.parseFloat(order_state_id);
			if(state < 45) {
				holder.btnDaohuo.setTextColor(activity.getResources().getColor(R.color.spell_deliver_text_color));
			}
		}
		// 到货: 界面确认后提交, 订单id放在tag里, 复用的行读到的是当前这一行
		holder.btnDaohuo.setTag(bean.getOrder_id());
		holder.btnDaohuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDaoHuoDialog(v.getTag().toString());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView tvName;
		TextView tvPrice1;
		TextView tvPrice2;
		TextView tvSituation;
		TextView btnDaohuo;
	}
	
}
