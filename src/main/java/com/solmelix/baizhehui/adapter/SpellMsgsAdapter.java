/*
 * Backs the list of group-buy messages. Each row shows the buyer's name, a status label built from
 * the app_data1 code and the message time. setDatas replaces the list and shows either the list
 * view or the nodata view depending on whether rows came back. addDatas appends a page without
 * touching visibility. Rows have no click handling here, and are recycled through a ViewHolder in
 * the row tag.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.SpellMsgDataListBean;
import com.solmelix.baizhehui.utils.SpellStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼单消息，每行拼单人、拼单状态和消息时间。点击由页面处理（请求拼单详情后打开拼单记录）。
 * 列表为空时以nodata代替列表。
 */
public class SpellMsgsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SpellMsgDataListBean> datas;
	private ListView lvMsgs;
	/**
	 * Shown in place of the list when setDatas receives no rows.
	 */
	private LinearLayout nodata;

	/**
	 * The list and nodata views must be non-null, because setDatas changes their visibility
	 * without checks.
	 */
	public SpellMsgsAdapter(Context context, ListView lvMsgs, LinearLayout nodata) {
		this.context = context;
		this.lvMsgs = lvMsgs;
		this.nodata = nodata;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<SpellMsgDataListBean>();
	}

	/**
	 * 替换整个列表（第一页）。null或空列表显示nodata。
	 */
	public void setDatas(List<SpellMsgDataListBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<SpellMsgDataListBean>();
		// For example, an empty first page hides lvMsgs and shows nodata; five messages do the
		// reverse.
		if (this.datas.size() > 0) {
			lvMsgs.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			lvMsgs.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	/**
	 * 追加下一页，不改变显示状态
	 */
	public void addDatas(List<SpellMsgDataListBean> datas) {
		// Appending does not change visibility, so the list stays hidden if the last setDatas
		// showed nodata.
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
			convertView = inflater.inflate(R.layout.item_spell_msgs, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpellMsgDataListBean bean = datas.get(position);
		String username = bean.getUsername();
		if (TextUtils.isEmpty(username)) {
			// An empty or null username is replaced by the no_login_username string.
			username = context.getString(R.string.no_login_username);
		}
		holder.tvName.setText(username);
		// app_data1是拼单状态码，未知的码不显示状态
		String status = TextUtils.isEmpty(bean.getApp_data1()) ? null : SpellStatus.getStatus(bean.getApp_data1());
		// The status is blank when app_data1 is empty or when getStatus returns null or empty for
		// the code; otherwise it fills spell_msg_status_format.
		if (TextUtils.isEmpty(status)) {
			// An explicit empty string clears text left over from a recycled row.
			holder.tvStatus.setText("");
		} else {
			holder.tvStatus.setText(String.format(context.getString(R.string.spell_msg_status_format), status));
		}
		// The time is shown exactly as the server sent it, with no formatting.
		holder.tvDate.setText(bean.getCreate_time());
		return convertView;
	}

	static class ViewHolder {
		TextView tvName, tvStatus, tvDate;
	}
}
