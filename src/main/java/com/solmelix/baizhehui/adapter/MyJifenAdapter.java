/*
 * Backs a list of goods that can be exchanged for points. Each row shows the item's image, name,
 * required points and count, and tapping the row opens the exchange screen for that item. The list
 * starts empty: setDatas replaces it with a first page, addDatas appends later pages, and both
 * refresh the list view. getView recycles row views through a ViewHolder kept in the row's tag.
 * The click listener reads the current bean from that holder, so a recycled row always opens the
 * item it is showing now.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ExchangeJifenActivity;
import com.solmelix.baizhehui.bean.JifenGoodDataListBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用积分兑换的商品，每行图片、名称、所需积分和数量。点击一行打开该商品的兑换页。
 */
public class MyJifenAdapter extends BaseAdapter {
	/**
	 * Used both to read format strings and to start the exchange activity, so it must be a context
	 * that can start activities.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<JifenGoodDataListBean> datas;

	public MyJifenAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<JifenGoodDataListBean>();
	}

	/**
	 * 替换整个列表（第一页），null当作空列表
	 */
	public void setDatas(List<JifenGoodDataListBean> datas) {
		// The given list is stored by reference, so later addDatas calls append into that same
		// list object.
		this.datas = datas != null ? datas : new ArrayList<JifenGoodDataListBean>();
		notifyDataSetChanged();
	}

	/**
	 * 追加下一页
	 */
	public void addDatas(List<JifenGoodDataListBean> datas) {
		// A null page leaves the rows as they are but still triggers a refresh.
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
		// The id is just the position, so ids move whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_jifen, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvJifen = (TextView) convertView.findViewById(R.id.tvJifen);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JifenGoodDataListBean bean = datas.get(position);
		holder.tvName.setText(bean.getJifen_goods_name());
		// The points price fills the my_jifen_format_jf string and the total fills
		// my_jifen_count_format, both through String.format.
		holder.tvJifen.setText(String.format(context.getString(R.string.my_jifen_format_jf), bean.getPrice()));
		holder.tvCount.setText(String.format(context.getString(R.string.my_jifen_count_format), bean.getTotal()));
		// 小图与兑换页一样直接当地址用
		ImageLoader.getInstance().displayImage(bean.getSmall_logo(), holder.image, ImageManager.options1);

		// 整行可点。行的tag是ViewHolder，当前商品记在ViewHolder里
		holder.bean = bean;
		// A new listener is set on every bind. It looks up the holder through the row's tag
		// instead of capturing position, so it always uses the bean that this getView stored in
		// holder.bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder h = (ViewHolder) v.getTag();
				context.startActivity(ExchangeJifenActivity.createIntent(context, h.bean));
			}
		});
		return convertView;
	}

	/**
	 * The holder is stored as the row's tag once, at inflation; every later bind of that row
	 * reuses it.
	 */
	static class ViewHolder {
		ImageView image;
		TextView tvName, tvJifen, tvCount;
		/**
		 * The item most recently bound to this row, overwritten on each getView so clicks follow
		 * view recycling.
		 */
		JifenGoodDataListBean bean;
	}
}
