/*
 * Shows stored push messages and keeps three views supplied by the page in step with the list: the
 * list view, the nodata view and the clear button. setDatas is the only way to change the data
 * here, and it replaces the list on every call.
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
import com.solmelix.baizhehui.bean.GetuiMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的推送消息（GetuiMsgDao），每行标题、内容和时间。没有消息时以nodata代替列表，并隐藏清空按钮。
 */
public class MessagesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GetuiMsgBean> datas;
	private ListView lvMessages;
	private LinearLayout nodata;
	private TextView clearBtn;

	public MessagesAdapter(Context context, ListView lvMessages, LinearLayout nodata, TextView clearBtn) {
		this.lvMessages = lvMessages;
		this.nodata = nodata;
		this.clearBtn = clearBtn;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<GetuiMsgBean>();
	}

	/**
	 * 替换整个列表（每次都从数据库重新读取）。null或空列表显示nodata。
	 */
	public void setDatas(List<GetuiMsgBean> datas) {
		// The given list is kept by reference, and null is turned into an empty list.
		this.datas = datas != null ? datas : new ArrayList<GetuiMsgBean>();
		// Example: null or an empty list hides the list and the clear button and shows nodata. Two
		// messages reverse all three.
		if (this.datas.size() > 0) {
			lvMessages.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			clearBtn.setVisibility(View.VISIBLE);
		} else {
			lvMessages.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			// 没有可清空的消息
			clearBtn.setVisibility(View.GONE);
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
		// A row is inflated only when no recycled view is given. Otherwise its ViewHolder comes
		// back from the tag, so the three findViewById calls run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_messages, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetuiMsgBean bean = datas.get(position);
		holder.tvTitle.setText(bean.getAttr_name());
		holder.tvContent.setText(bean.getContent());
		// 推送里没有时间时显示入库时间
		holder.tvDate.setText(TextUtils.isEmpty(bean.getDatetime()) ? bean.getAddTime() : bean.getDatetime());
		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle, tvContent, tvDate;
	}
}
