/*
 * Lists favorite goods with image, name, price, validity dates, market name and two flag views,
 * and adds an edit mode with a check mark per row. selects maps each position to a checked flag:
 * setDatas resets all flags to false, addDatas keeps existing flags and adds false for new
 * positions, and updateSelect toggles one flag. getView draws the check mark from selects and
 * shows it only in edit mode. getSelectFavs returns the checked beans in list order.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.FavDataListBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FavsAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<FavDataListBean> datas;
	private LinearLayout nodata;
	private TextView clearBtn;
	private ListView listView;
	private boolean isEditMode = false;
	/**
	 * Keyed by list position, so flags follow positions rather than beans. A missing key reads as
	 * false.
	 */
	private SparseBooleanArray selects = new SparseBooleanArray();
	
	public FavsAdapter(Context context, ListView listView, LinearLayout nodata, TextView clearBtn) {
		this.context = context;
		this.listView = listView;
		this.nodata = nodata;
		this.clearBtn = clearBtn;
		this.inflater = LayoutInflater.from(context);
		datas = new ArrayList<FavDataListBean>();
	}
	
	public void setDatas(List<FavDataListBean> datas) {
		this.datas = datas != null ? datas : new ArrayList<FavDataListBean>();
		// Tests the argument, so null or empty hides the ListView and the clear button and shows
		// the placeholder.
		if (datas == null || datas.size() <= 0) {
			listView.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			clearBtn.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			clearBtn.setVisibility(View.VISIBLE);
		}
		// Clears the flags after replacing the list, so no old selection carries over to new items
		// at the same positions.
		initSelects();
		notifyDataSetChanged();
	}
	
	public void addDatas(List<FavDataListBean> datas) {
		// The argument must not be null.
		this.datas.addAll(datas);
		updateSelects();
		notifyDataSetChanged();
	}
	
	private void initSelects() {
		selects.clear();
		for(int i = 0; i < datas.size(); i++) {
			selects.put(i, false);
		}
	}
	
	private void updateSelects() {
		for(int i = 0; i < datas.size(); i++) {
			// SparseBooleanArray.get returns false for absent keys, so existing indexes keep their
			// flag and appended ones get false. For example, with 3 rows and 2 appended, indexes 3
			// and 4 become false.
			if(selects.get(i)) {
				selects.put(i, true);
			} else {
				selects.put(i, false);
			}
		}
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_favs_list, parent, false);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.surprise = (TextView) convertView.findViewById(R.id.surprise);
			holder.memberPrice = (TextView) convertView.findViewById(R.id.memberPrice);	
			holder.name = (TextView) convertView.findViewById(R.id.name);	
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.shop = (TextView) convertView.findViewById(R.id.shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FavDataListBean bean = this.datas.get(position);
		// The bean holds a relative path, which is prefixed with Constant.URL_IMAGE before
		// loading.
		ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + bean.getSmallImage(), holder.image, ImageManager.options1);
		holder.name.setText(bean.getGoodName());
		holder.price.setText(bean.getPrice());
		// The string resource supplies a format with two slots, filled with the effective date and
		// then the expiry date.
		holder.date.setText(String.format(context.getString(R.string.products_item_eff_time), bean.getEffDate(), bean.getExpDate()));
		holder.shop.setText(bean.getMarketName());
		String surprise = bean.getSurprise();
		String memberPrice = bean.getMemberPrice();
		// A flag is hidden for null, empty or the literal "0", and shown otherwise. Only that
		// literal counts as off, so "0.0" shows the flag.
		if(TextUtils.isEmpty(surprise) || surprise.equals("0")) {
			holder.surprise.setVisibility(View.GONE);
		} else {
			holder.surprise.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(memberPrice) || memberPrice.equals("0")) {
			holder.memberPrice.setVisibility(View.GONE);
		} else {
			holder.memberPrice.setVisibility(View.VISIBLE);
		}
		
		// Both the drawable and the visibility are set on every bind, because a recycled row may
		// carry the previous row's state.
		if(selects.get(position)) {
			holder.ivCheck.setImageResource(R.drawable.favs_del_sel_s);
		} else {
			holder.ivCheck.setImageResource(R.drawable.favs_del_sel);
		}
		
		if(isEditMode) {
			holder.ivCheck.setVisibility(View.VISIBLE);
		} else {
			holder.ivCheck.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView surprise;
		TextView memberPrice;
		TextView name;
		TextView price;
		TextView date;
		TextView shop;
		ImageView ivCheck;
	}
	
	public void setEditMode(boolean isEdit) {
		// Notifies so visible rows redraw with check marks shown or hidden. Selections are kept.
		isEditMode = isEdit;
		notifyDataSetChanged();
	}
	
	public boolean isEditMode() {
		return isEditMode;
	}
	
	public void updateSelect(int position) {
		// Toggles one position. An index never set reads as false and becomes true.
		boolean isSel = selects.get(position);
		selects.put(position, !isSel);
		notifyDataSetChanged();
	}
	
	public List<FavDataListBean> getSelectFavs() {
		List<FavDataListBean> sels = new ArrayList<FavDataListBean>();
		// Walks data positions only, so a flag at an index beyond the list is ignored.
		for(int i = 0; i < datas.size(); i++) {
			if(selects.get(i)) {
				sels.add(datas.get(i));
			}
		}
		return sels;
	}
	
}
