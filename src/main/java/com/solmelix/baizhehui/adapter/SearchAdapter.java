/*
 * Lists past search keys, with a heading on the first row and a clear-history control on the last,
 * and switches to a no-data view when the list is empty. Tapping a key opens the product search
 * with that key. The clear control asks for confirmation through a dialog that calls back
 * onClearHistory, which empties the stored history and reloads the list.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ProductsActivity;
import com.solmelix.baizhehui.bean.SearchBean;
import com.solmelix.baizhehui.db.SearchHistoryDao;
import com.solmelix.baizhehui.listener.OnClearHistoryListener;
import com.solmelix.baizhehui.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements OnClearHistoryListener {

	private Context context;
	private LayoutInflater inflater;
	private List<SearchBean> datas;
	private LinearLayout nodata;
	private ListView lvHistory;
	
	public SearchAdapter(Context context, ListView lvHistory, LinearLayout nodata) {
		this.context = context;
		this.lvHistory = lvHistory;
		this.nodata = nodata;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<SearchBean>();
	}
	
	/**
	 * Null becomes an empty list; the ListView is shown only for a non-empty list, otherwise the
	 * no-data view is shown.
	 */
	public void setDatas(List<SearchBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<SearchBean>();
		if (datas != null && datas.size() > 0) {
			lvHistory.setVisibility(View.VISIBLE); nodata.setVisibility(View.GONE);
		} else {
			lvHistory.setVisibility(View.GONE); nodata.setVisibility(View.VISIBLE);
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
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.item_search, parent, false);
			holder.tvTitle = (TextView)v.findViewById(R.id.tvTitle);
			holder.tvName = (TextView)v.findViewById(R.id.tvName);
			holder.itemBtn = (LinearLayout)v.findViewById(R.id.itemBtn);
			holder.clearHistory = (LinearLayout)v.findViewById(R.id.clearHistory);
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		SearchBean bean = datas.get(position);
		
		// With a single entry, position 0 is also the last row, so that one row shows both the
		// heading and the clear control.
		if (position == 0) {
			holder.tvTitle.setVisibility(View.VISIBLE);
		} else {
			holder.tvTitle.setVisibility(View.GONE);
		}
		
		if (position == datas.size() - 1) {
			holder.clearHistory.setVisibility(View.VISIBLE);
		} else {
			holder.clearHistory.setVisibility(View.GONE);
		}
		
		holder.tvName.setText(bean.getSearchKey());
		
		// The key goes into the tag so the listener reads the key of the row now bound, not the
		// one bound when the listener was created.
		holder.itemBtn.setTag(bean.getSearchKey());
		holder.itemBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = v.getTag().toString();
				// Only the search key is passed; the two other arguments are null.
				context.startActivity(ProductsActivity.createIntent(context, null, null, key));
			}
		});
		holder.clearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().showClearHistoryDialog(context, R.string.dialog_title, R.string.search_dialog_clear_hint, SearchAdapter.this);
			}
		});
		
		return v;
	}

	@Override
	public void onClearHistory() {
		SearchHistoryDao dao = new SearchHistoryDao(context);
		dao.deleteAll();
		setDatas(dao.getSearchHistorys());
		dao.close();
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvName;
		LinearLayout itemBtn;
		LinearLayout clearHistory;
	}
	
}
