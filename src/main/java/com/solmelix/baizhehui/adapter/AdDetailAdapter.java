/*
 * Feeds a list view with comment rows for one ad and, on the last row only, can show a button that
 * opens the full comment list for that ad. The host calls setDatas to replace the rows and toggle
 * the empty-state text view it passed in. It calls setDataBean and setAdId to supply the total
 * count and the id that the last row reads when it is bound. Those two must be set before the list
 * is redrawn, or the last row shows no button or carries a stale id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.TextComtsListActivity;
import com.solmelix.baizhehui.bean.ProDetailCommentDataBean;
import com.solmelix.baizhehui.bean.ProDetailCommentDataListBean;

import java.util.ArrayList;
import java.util.List;

public class AdDetailAdapter extends BaseAdapter {
	/**
	 * Rows to show. This may be null after setDatas(null), and getCount then reports zero rows.
	 */
	private List<ProDetailCommentDataListBean> datas;
	private Context context;
	private LayoutInflater inflater;
	private String adId;
	private TextView tvNoData;
	/**
	 * Holds the total comment count as a string. isHasMoreComt tests it and the more-comments
	 * label formats it.
	 */
	private ProDetailCommentDataBean dataBean;
	
	public AdDetailAdapter(Context context,TextView tvNoData) {
		this.context = context;
		this.tvNoData=tvNoData;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<ProDetailCommentDataListBean>();
	}
	/**
	 * Replaces the rows, shows tvNoData when the new list is null or empty and hides it otherwise,
	 * then asks the list to redraw.
	 */
	public void setDatas(List<ProDetailCommentDataListBean> datas) {
		this.datas = datas;
		if (datas==null||datas.size()==0) {
			tvNoData.setVisibility(View.VISIBLE);
		}else {
			tvNoData.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}
	
	public void setDataBean(ProDetailCommentDataBean dataBean) {
		this.dataBean = dataBean;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ad_detail_comment, parent,false);
			holder.tvName=(TextView) convertView.findViewById(R.id.tvName);
			holder.tvDate=(TextView) convertView.findViewById(R.id.tvDate);
			holder.content=(TextView) convertView.findViewById(R.id.content);
			holder.tvMoreComt=(TextView) convertView.findViewById(R.id.tvMoreComt);
			holder.btnMoreComt=(RelativeLayout) convertView.findViewById(R.id.btnMoreComt);
			holder.midLine=(ImageView) convertView.findViewById(R.id.midLine);
			holder.lastLine=(LinearLayout) convertView.findViewById(R.id.lastLine);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProDetailCommentDataListBean bean = datas.get(position);
		// Reset first because row views are recycled: a view last bound as the final row would
		// otherwise keep its button visible at another position.
		holder.btnMoreComt.setVisibility(View.GONE);
		// Only the final row swaps the middle divider for the closing one, and only it may carry
		// the more-comments button.
		if (position == datas.size()-1) {
			holder.midLine.setVisibility(View.GONE);
			holder.lastLine.setVisibility(View.VISIBLE);
			if (isHasMoreComt()) {
				holder.tvMoreComt.setText(String.format(context.getString(R.string.near_store_more_comment), dataBean.getTotalRow()));
				holder.btnMoreComt.setVisibility(View.VISIBLE);
				// The ad id rides on the view tag, so the click handler reads the id the row was
				// bound with rather than the field at click time.
				holder.btnMoreComt.setTag(adId);
				holder.btnMoreComt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						context.startActivity(TextComtsListActivity.createIntent(context, "FA4", v.getTag().toString()));
					}
				});
			}
		}else {
			holder.midLine.setVisibility(View.VISIBLE);
			holder.lastLine.setVisibility(View.GONE);
		}
		holder.tvName.setText(bean.getUsername());
		holder.tvDate.setText(bean.getCreate_time());
		holder.content.setText(bean.getApp_data1());
		return convertView;
	}
	
	static class ViewHolder{
		ImageView icon;
		TextView tvName;
		TextView tvDate;
		TextView content;
		TextView tvMoreComt;
		RelativeLayout btnMoreComt;
		ImageView midLine;
		LinearLayout lastLine;
	}
	/**
	 * True only when a data bean is set and its total-row string is non-empty and parses above 20.
	 * For example, "35" gives true, while "20", an empty string or a missing bean gives false.
	 */
	private boolean isHasMoreComt() {
		boolean isHasMoreComt = false;
		if (dataBean != null) {
			String numStr = dataBean.getTotalRow();
			if (!TextUtils.isEmpty(numStr) && Integer.parseInt(numStr) > 20) {
				isHasMoreComt = true;
			}
		}
		return isHasMoreComt;
	}
	
}
