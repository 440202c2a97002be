/*
 * Backs the user's comment list in pages. setDatas takes the first page and addDatas appends each
 * next one. Rows show app_data1 as the text with create_time beside it, reusing a ViewHolder
 * stored in each row's tag.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.MyComtDataListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论，每行评论内容（app_data1）和评论时间。
 */
public class MyComtsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyComtDataListBean> datas;

	public MyComtsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<MyComtDataListBean>();
	}

	/**
	 * 替换整个列表（第一页），null当作空列表
	 */
	public void setDatas(List<MyComtDataListBean> datas) {
		// The given list is kept by reference. Null becomes a fresh empty list, so addDatas and
		// getCount never see null.
		this.datas = datas != null ? datas : new ArrayList<MyComtDataListBean>();
		notifyDataSetChanged();
	}

	/**
	 * 追加下一页
	 */
	public void addDatas(List<MyComtDataListBean> datas) {
		// A null page adds nothing, but the list is still told to redraw. Otherwise the items go
		// into the same list object that setDatas stored.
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
		// The id is the position, so it does not identify a comment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled view is offered. A recycled row already holds its
		// ViewHolder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_comts, parent, false);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyComtDataListBean bean = datas.get(position);
		holder.tvContent.setText(bean.getApp_data1());
		holder.tvDate.setText(bean.getCreate_time());
		return convertView;
	}

	static class ViewHolder {
		TextView tvContent, tvDate;
	}
}
