/*
 * Shows a store's comments as list rows. The first row carries a section title and the last row a
 * closing line. setDataBean, with the comment page's totals, and setStoreId must both be called
 * before the last row is bound. When the total is above 20, the last row shows a "more comments"
 * button that opens TextComtsListActivity for that store with type FA5.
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

public class NearStoreDetailAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<ProDetailCommentDataListBean> datas;

	private String storeId;
	private ProDetailCommentDataBean dataBean;

	public NearStoreDetailAdapter(Context context) {
		this.context = context;

		inflater = LayoutInflater.from(context);

		datas = new ArrayList<ProDetailCommentDataListBean>();
	}

	public void setDatas(List<ProDetailCommentDataListBean> datas) {
		// The caller's list is kept as given and must not be null, because getCount reads its
		// size.
		this.datas = datas;

		notifyDataSetChanged();
	}

	public void setDataBean(ProDetailCommentDataBean dataBean) {
		this.dataBean = dataBean;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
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
			v = inflater.inflate(R.layout.item_near_store_detail_comment, parent, false);

			holder.title = (RelativeLayout) v.findViewById(R.id.title);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvDate = (TextView) v.findViewById(R.id.tvDate);
			holder.content = (TextView) v.findViewById(R.id.content);
			holder.midLine = (ImageView) v.findViewById(R.id.midLine);
			holder.lastLine = (LinearLayout) v.findViewById(R.id.lastLine);
			holder.tvMoreComt = (TextView) v.findViewById(R.id.tvMoreComt);
			holder.btnMoreComt = (RelativeLayout) v.findViewById(R.id.btnMoreComt);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final ProDetailCommentDataListBean bean = datas.get(position);

		// Only row 0 shows the section title, so a recycled row has it hidden again.
		if (position == 0) {
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		// The button is hidden on every bind and shown again only on the last row when more
		// comments exist, so a recycled last row cannot keep it.
		holder.btnMoreComt.setVisibility(View.GONE);
		// The last row swaps the middle divider for the closing line.
		if (position == datas.size() - 1) {
			holder.midLine.setVisibility(View.GONE);
			holder.lastLine.setVisibility(View.VISIBLE);

			if (isHasMoreComt()) {
				holder.tvMoreComt.setText(String.format(context.getString(R.string.near_store_more_comment),
						dataBean.getTotalRow()));
				holder.btnMoreComt.setVisibility(View.VISIBLE);
				// The store id is read back from the tag when the button is clicked.
				holder.btnMoreComt.setTag(storeId);
				holder.btnMoreComt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.startActivity(TextComtsListActivity.createIntent(context, "FA5",
								v.getTag().toString()));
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

		return v;
	}

	/**
	 * Returns true only when a data bean is set and its total row count parses to more than 20.
	 * "21" gives true; "20" or an empty value gives false. A non-numeric total throws
	 * NumberFormatException.
	 */
	private boolean isHasMoreComt() {
		boolean result = false;

		if (dataBean != null) {
			String totalRow = dataBean.getTotalRow();
			if (!TextUtils.isEmpty(totalRow)) {
				int total = Integer.parseInt(totalRow);

				if (total > 20) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Holds the row's looked-up child views in the row's tag for reuse.
	 */
	static class ViewHolder {
		RelativeLayout title;
		ImageView icon;
		TextView tvName;
		TextView tvDate;
		TextView content;
		ImageView midLine;
		LinearLayout lastLine;
		TextView tvMoreComt;
		RelativeLayout btnMoreComt;
	}

}
