/*
 * Lists product comments and, on the last row only, can add a button that opens the full comment
 * list. The screen supplies the rows through setDatas, and hands in the comment summary through
 * setDataBean and the order id through setOrderId. getView reads the summary and order id only
 * when it binds the last row, so they should be set before that row is drawn. The tvNoData view
 * passed to the constructor is toggled by setDatas to show when there are no comments.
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

public class SpellDetailAdapter extends BaseAdapter {

	private ProDetailCommentDataBean dataBean;
	private Context context;
	private LayoutInflater inflater;
	private List<ProDetailCommentDataListBean> datas;
	private TextView tvNoData;
	private String orderId;

	/**
	 * Starts with an empty list so getCount returns 0 before setDatas is called.
	 */
	public SpellDetailAdapter(Context context, TextView tvNoData) {
		this.context = context;
		this.tvNoData = tvNoData;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<ProDetailCommentDataListBean>();
	}

	/**
	 * A null or empty list shows tvNoData. A non-null list is kept as given, not copied.
	 */
	public void setDatas(List<ProDetailCommentDataListBean> datas) {
		this.datas = datas == null ? new ArrayList<ProDetailCommentDataListBean>() : datas;
		if (datas == null || datas.size() == 0) {
			tvNoData.setVisibility(View.VISIBLE);
		} else {
			tvNoData.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}

	public void setDataBean(ProDetailCommentDataBean dataBean) {
		this.dataBean = dataBean;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_ad_detail_comment, parent,
					false);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.tvMoreComt = (TextView) view.findViewById(R.id.tvMoreComt);
			holder.btnMoreComt = (RelativeLayout) view
					.findViewById(R.id.btnMoreComt);
			holder.midLine = (ImageView) view.findViewById(R.id.midLine);
			holder.lastLine = (LinearLayout) view.findViewById(R.id.lastLine);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final ProDetailCommentDataListBean bean = datas.get(position);
		// Hidden first on every bind because a recycled view may have shown the button when it was
		// the last row, and it may no longer be last.
		holder.btnMoreComt.setVisibility(View.GONE);
		// Only the final row swaps the middle divider for the closing footer; with 5 comments,
		// position 4 gets the footer and positions 0 to 3 get the divider.
		if (position == datas.size() - 1) {
			holder.midLine.setVisibility(View.GONE);
			holder.lastLine.setVisibility(View.VISIBLE);
			// The button text is the format string filled with the total count from dataBean, and
			// its tag carries orderId for the click handler, which opens TextComtsListActivity
			// with "FA8" and that id.
			if (isHasMoreComt()) {
				holder.tvMoreComt.setText(String.format(
						context.getString(R.string.near_store_more_comment),
						dataBean.getTotalRow()));
				holder.btnMoreComt.setVisibility(View.VISIBLE);
				holder.btnMoreComt.setTag(orderId);
				holder.btnMoreComt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(TextComtsListActivity
								.createIntent(context, "FA8", v.getTag()
										.toString()));
					}
				});
			}
		} else {
			holder.midLine.setVisibility(View.VISIBLE);
			holder.lastLine.setVisibility(View.GONE);
		}
		holder.tvName.setText(bean.getUsername());
		holder.tvDate.setText(bean.getCreate_time());
		holder.content.setText(bean.getApp_data1());
		return view;
	}

	/**
	 * 是否有多余20条评论
	 */
	private boolean isHasMoreComt() {
		boolean isHasMoreComt = false;
		if (dataBean == null) {
			isHasMoreComt = false;
		} else {
			String totalRow = dataBean.getTotalRow();
			if (TextUtils.isEmpty(totalRow)) {
				isHasMoreComt = false;
			} else if (Integer.parseInt(totalRow) > 20) {
				isHasMoreComt = true;
			} else {
				isHasMoreComt = false;
			}
		}
		return isHasMoreComt;
	}

	static class ViewHolder {
		ImageView icon;
		TextView tvName;
		TextView tvDate;
		TextView content;
		TextView tvMoreComt;
		RelativeLayout btnMoreComt;
		ImageView midLine;
		LinearLayout lastLine;
	}
}
