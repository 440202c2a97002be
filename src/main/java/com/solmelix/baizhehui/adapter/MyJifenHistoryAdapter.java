/*
 * Lists JifenHistoryDataBean records, each row showing the goods name, the amount, the state time,
 * a serial number and a password, formatted through string resources. setDatas stores the list and
 * switches between the ListView and the placeholder. There is no append method. getView recycles
 * rows through a ViewHolder in the row tag.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.JifenHistoryDataBean;

import java.util.ArrayList;
import java.util.List;

public class MyJifenHistoryAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<JifenHistoryDataBean> datas;
	private ListView lvHistorys;
	private LinearLayout nodata;
	
	public MyJifenHistoryAdapter(Context context, ListView lvHistorys, LinearLayout nodata) {
		this.context = context;
		this.lvHistorys = lvHistorys;
		this.nodata = nodata;
		this.inflater = LayoutInflater.from(context);
		datas = new ArrayList<JifenHistoryDataBean>();
	}

	public void setDatas(List<JifenHistoryDataBean> datas) {
		// Unlike the other adapters, null is stored as it is. getCount guards it by returning 0,
		// so the ListView asks for no rows.
		this.datas = datas;
		if (datas == null || datas.size() <= 0) {
			lvHistorys.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		} else {
			lvHistorys.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches views only for a new row. A recycled row reuses the ViewHolder from
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_jifen_historys, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvJifen = (TextView) convertView.findViewById(R.id.tvJifen);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvAccount = (TextView) convertView.findViewById(R.id.tvAccount);
			holder.tvPassword = (TextView) convertView.findViewById(R.id.tvPassword);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JifenHistoryDataBean bean = this.datas.get(position);
		holder.tvName.setText(bean.getJifen_goods_name());
		// The amount, serial number and password each go through their own format resource with
		// one slot.
		holder.tvJifen.setText(String.format(context.getString(R.string.my_jifen_format_jf), bean.getJifen_amount()));
		holder.tvDate.setText(bean.getState_time());
		holder.tvAccount.setText(String.format(context.getString(R.string.jifen_history_acount_format), bean.getSerino()));
		holder.tvPassword.setText(String.format(context.getString(R.string.jifen_history_password_format), bean.getPassword()));
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView tvName;
		TextView tvJifen;
		TextView tvDate;
		TextView tvAccount;
		TextView tvPassword;
	}
	
}
