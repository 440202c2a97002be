/*
 * Backs the full list of text comments. Each row shows the commenter, the time and the comment
 * body, which comes from app_data1. setDatas replaces the list for a first page and addDatas
 * appends later pages; both refresh. An empty or null username is shown with the no_login_username
 * string. Rows are recycled through a ViewHolder in the row tag and have no click handling.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.ProDetailCommentDataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部文字评论，每行评论人、时间和内容（app_data1），与详情页里的评论行相同。
 */
public class TextComtsListAdapter extends BaseAdapter {
	/**
	 * Needed only to read the no_login_username fallback string.
	 */
	private Context context;
	private LayoutInflater inflater;
	private List<ProDetailCommentDataListBean> datas;

	public TextComtsListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<ProDetailCommentDataListBean>();
	}

	/**
	 * 替换整个列表（第一页），null当作空列表
	 */
	public void setDatas(List<ProDetailCommentDataListBean> datas) {
		// Stored by reference, so later appends go into this same list object.
		this.datas = datas != null ? datas : new ArrayList<ProDetailCommentDataListBean>();
		notifyDataSetChanged();
	}

	/**
	 * 追加下一页
	 */
	public void addDatas(List<ProDetailCommentDataListBean> datas) {
		// Null pages are skipped, but the view still refreshes.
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
			convertView = inflater.inflate(R.layout.item_text_comts_list, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProDetailCommentDataListBean bean = datas.get(position);
		String username = bean.getUsername();
		// 没有用户名时显示匿名
		if (TextUtils.isEmpty(username)) {
			username = context.getString(R.string.no_login_username);
		}
		holder.tvName.setText(username);
		holder.tvDate.setText(bean.getCreate_time());
		// The comment text is stored in app_data1, not a field named for content.
		holder.content.setText(bean.getApp_data1());
		return convertView;
	}

	/**
	 * Holds the three text views, found once at inflation.
	 */
	static class ViewHolder {
		TextView tvName, tvDate, content;
	}
}
