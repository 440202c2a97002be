/*
 * Builds the rows of a product detail list from one mixed list of beans, choosing one of three
 * layouts by each bean's class: a store row, a comment row or a related-product row. The activity
 * fills the list with setDatas. For comment rows it also supplies a comment total through
 * setDataBean and a product id through setGoodId. Both are read only while rows are bound, so
 * values set after setDatas appear only once rows are bound again. A header shows on the first row
 * of a run of same-type beans and a closing line on its last row. Taps open the map, the comment
 * list or another detail screen.
 */
package com.solmelix.baizhehui.adapter;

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
import com.solmelix.baizhehui.activity.MarketMapActivity;
import com.solmelix.baizhehui.activity.ProDetailActivity;
import com.solmelix.baizhehui.activity.TextComtsListActivity;
import com.solmelix.baizhehui.bean.BaseBean;
import com.solmelix.baizhehui.bean.ProDetailCommentDataBean;
import com.solmelix.baizhehui.bean.ProDetailCommentDataListBean;
import com.solmelix.baizhehui.bean.ProDetailLikeDataBean;
import com.solmelix.baizhehui.bean.ProDetailMarketDataBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProDetailAdapter extends BaseAdapter {

	/**
	 * Typed as the activity rather than a Context because click handlers call startActivity and
	 * finish on it, and row text is formatted through its getString.
	 */
	private ProDetailActivity activity;
	private LayoutInflater inflater;
	private List<BaseBean> datas;
	/**
	 * Source of the comment total read by isHasMoreComt; while it is null no more-comments button
	 * is shown.
	 */
	private ProDetailCommentDataBean dataBean;
	/**
	 * Becomes the more-comments button's tag and is passed on as the product id when that button
	 * is tapped.
	 */
	private String goodId;
	
	public ProDetailAdapter(ProDetailActivity context) {
		activity = context;
		inflater = LayoutInflater.from(context);
		datas = new ArrayList<BaseBean>();
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy; it must not be null, because getCount
	 * calls size on it.
	 */
	public void setDatas(List<BaseBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public void setDataBean(ProDetailCommentDataBean dataBean) {
		this.dataBean = dataBean;
	}
	
	public void setGoodId(String goodId) {
		this.goodId = goodId;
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
	public int getViewTypeCount() {
		return 4;
	}
	
	/**
	 * Maps each bean class to the layout index used by getView: store bean 0, comment bean 1, like
	 * bean 2; any other class falls through to BaseAdapter's default.
	 */
	@Override
	public int getItemViewType(int position) {
		BaseBean baseBean = datas.get(position);
		if (baseBean instanceof ProDetailMarketDataBean) {
			return 0;
		} else if (baseBean instanceof ProDetailCommentDataListBean) {
			return 1;
		} else if (baseBean instanceof ProDetailLikeDataBean) {
			return 2;
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// The list recycles views per view type, so a non-null v comes from a row of the same type
		// and its tag holds the holder made for that layout.
		ViewHolder holder = null;
		int type = getItemViewType(position);
		
		switch (type) {
		case 0:
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.item_pro_detail_store, parent, false);
				holder.tvName = (TextView)v.findViewById(R.id.tvName);
				holder.tvDistance = (TextView)v.findViewById(R.id.tvDistance);
				holder.midLine = (ImageView)v.findViewById(R.id.midLine);
				holder.lastLine = (LinearLayout)v.findViewById(R.id.lastLine); 
				holder.itemBtn = v.findViewById(R.id.itemBtn);
				v.setTag(holder);
			} else {
				holder = (ViewHolder)v.getTag();
			}
			break;
		case 1:
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.item_pro_detail_comment, parent, false);
				holder.title = (RelativeLayout)v.findViewById(R.id.title);
				holder.icon = (ImageView)v.findViewById(R.id.icon);
				holder.tvName = (TextView)v.findViewById(R.id.name);
				holder.tvDate = (TextView)v.findViewById(R.id.date);
				holder.content = (TextView)v.findViewById(R.id.content);
				holder.tvMoreComt = (TextView)v.findViewById(R.id.tvMoreComt);
				holder.btnMoreComt = (RelativeLayout)v.findViewById(R.id.btnMoreComt);
				holder.midLine = (ImageView)v.findViewById(R.id.midLine);
				holder.lastLine = (LinearLayout)v.findViewById(R.id.lastLine);
				v.setTag(holder);
			} else {
				holder = (ViewHolder)v.getTag();
			}
			break;
		case 2:
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.item_pro_detail_compare, parent, false);
				holder.title = (RelativeLayout)v.findViewById(R.id.title);
				holder.icon = (ImageView)v.findViewById(R.id.icon);
				holder.tvShop = (TextView)v.findViewById(R.id.tvShop);
				holder.tvName = (TextView)v.findViewById(R.id.tvName);
				holder.surprise = (TextView)v.findViewById(R.id.surprise);
				holder.memberPrice = (TextView)v.findViewById(R.id.memberPrice);
				holder.tvPrice = (TextView)v.findViewById(R.id.tvPrice);
				holder.tvDate = (TextView)v.findViewById(R.id.tvDate);
				holder.midLine = (ImageView)v.findViewById(R.id.midLine);
				holder.lastLine = (LinearLayout)v.findViewById(R.id.lastLine); 
				holder.itemBtn = v.findViewById(R.id.itemBtn);
				v.setTag(holder);
			} else {
				holder = (ViewHolder)v.getTag();
			}
			break;
		}
		
		BaseBean baseBean = datas.get(position);
		switch (type) {
		case 0:
			ProDetailMarketDataBean marketBean = (ProDetailMarketDataBean)baseBean;
			// A store row ends its run when it is the last row or the next bean is not a store
			// bean; then the closing line replaces the divider. Both visibilities are set on every
			// path because a recycled view keeps whatever its previous row left.
			if (position == datas.size() - 1) {
				holder.midLine.setVisibility(View.GONE); holder.lastLine.setVisibility(View.VISIBLE);
			} else {
				if (!(datas.get(position+1) instanceof ProDetailMarketDataBean)) {
					holder.midLine.setVisibility(View.GONE); holder.lastLine.setVisibility(View.VISIBLE);
				} else {
					holder.midLine.setVisibility(View.VISIBLE); holder.lastLine.setVisibility(View.GONE);
				}
			}
			holder.tvName.setText(marketBean.getSubmarket_name());
			// The distance arrives as text and, when present, must parse as a float; it is divided
			// by 1000 before rounding, so "2500" is formatted from the rounded value of 2.5.
			String distant = marketBean.getDistant();
			if (!TextUtils.isEmpty(distant)) {
				float distance = Float.parseFloat(distant);
				holder.tvDistance.setText(String.format(activity.getString(R.string.pro_detail_store_distance), ResourceUtils.round(distance/1000)));
			} else {
				holder.tvDistance.setText("");
			}
			// The bean travels in the tag, so the listener reads the bean of the row currently
			// bound, even after the view has been recycled for another position.
			holder.itemBtn.setTag(marketBean);
			holder.itemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProDetailMarketDataBean mBean = (ProDetailMarketDataBean)v.getTag();
					activity.startActivity(MarketMapActivity.createIntent(activity, mBean));
				}
			});
			break;
		case 1:
			ProDetailCommentDataListBean commentBean = (ProDetailCommentDataListBean)baseBean;
			// The comment header shows only on the first comment of a run, that is at position 0
			// or right after a bean of another type.
			if (position == 0) {
				holder.title.setVisibility(View.VISIBLE);
			} else {
				if (!(datas.get(position - 1) instanceof ProDetailCommentDataListBean)) {
					holder.title.setVisibility(View.VISIBLE);
				} else {
					holder.title.setVisibility(View.GONE);
				}
			}
			
			// Hidden first so that a recycled row that showed the button does not keep it; it is
			// turned on again only on the last comment of a run, and only when isHasMoreComt
			// holds.
			holder.btnMoreComt.setVisibility(View.GONE);
			
			if (position == datas.size() - 1) {
				holder.midLine.setVisibility(View.GONE); holder.lastLine.setVisibility(View.VISIBLE);
				if (isHasMoreComt()) {
					// The count in the label is the raw total text from dataBean, for example
					// "35".
					holder.tvMoreComt.setText(String.format(activity.getString(R.string.near_store_more_comment), dataBean.getTotalRow()));
					holder.btnMoreComt.setVisibility(View.VISIBLE);
				}
			} else {
				if (!(datas.get(position+1) instanceof ProDetailCommentDataListBean)) {
					holder.midLine.setVisibility(View.GONE); holder.lastLine.setVisibility(View.VISIBLE);
					if (isHasMoreComt()) {
						holder.tvMoreComt.setText(String.format(activity.getString(R.string.near_store_more_comment), dataBean.getTotalRow()));
						holder.btnMoreComt.setVisibility(View.VISIBLE);
					}
				} else {
					holder.midLine.setVisibility(View.VISIBLE); holder.lastLine.setVisibility(View.GONE);
				}
			}
			
			// The click handler calls toString on this tag, so goodId must be set before the
			// button can be tapped.
			holder.btnMoreComt.setTag(goodId);
			holder.btnMoreComt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(TextComtsListActivity.createIntent(activity, "FA1", v.getTag().toString()));
				}
			});
			
			String username = commentBean.getUsername();
			// A comment without a user name shows the string resource for a user who is not logged
			// in.
			if (TextUtils.isEmpty(username)) {
				username = activity.getString(R.string.no_login_username);
			}
			holder.tvName.setText(username);
			holder.tvDate.setText(commentBean.getCreate_time());
			holder.content.setText(commentBean.getApp_data1());
			break;
		case 2:
			ProDetailLikeDataBean likeBean = (ProDetailLikeDataBean)baseBean;
			// Same run logic as for comments: the header shows at position 0 or after a bean of
			// another type, and the closing line shows on the last related-product row of a run.
			if (position == 0) {
				holder.title.setVisibility(View.VISIBLE);
			} else {
				if (!(datas.get(position - 1) instanceof ProDetailLikeDataBean)) {
					holder.title.setVisibility(View.VISIBLE);
				} else {
					holder.title.setVisibility(View.GONE);
				}
			}
			
			if (position == datas.size() - 1) {
				holder.midLine.setVisibility(View.GONE); holder.lastLine.setVisibility(View.VISIBLE);
			} else {
				if (!(datas.get(position+1) instanceof ProDetailLikeDataBean)) {
					holder.midLine.setVisibility(View.GONE); holder.lastLine.setVisibility(View.VISIBLE);
				} else {
					holder.midLine.setVisibility(View.VISIBLE); holder.lastLine.setVisibility(View.GONE);
				}
			}
			
			holder.tvShop.setText(likeBean.getMarketName());
			holder.tvName.setText(likeBean.getGoodName());
			holder.tvPrice.setText(likeBean.getPrice());
			holder.tvDate.setText(String.format(activity.getString(R.string.pro_detail_key_date), 
					likeBean.getEffDate(), likeBean.getExpDate()));
			
			// The bean's image path is appended to the fixed image base URL and loaded with the
			// shared ImageManager.options1 display options.
			ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + likeBean.getSmallImage(), holder.icon, ImageManager.options1);
			
			String surprise = likeBean.getSurprise();
			String memberPrice = likeBean.getMemberPrice();
			// The surprise and member-price labels only change visibility: each shows unless its
			// value is null, empty or exactly "0", so "12" shows the label and "0" hides it. The
			// value itself is not written into the view.
			if (TextUtils.isEmpty(surprise) || surprise.equals("0")) {
				holder.surprise.setVisibility(View.GONE);
			} else {
				holder.surprise.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(memberPrice) || memberPrice.equals("0")) {
				holder.memberPrice.setVisibility(View.GONE);
			} else {
				holder.memberPrice.setVisibility(View.VISIBLE);
			}
			
			holder.itemBtn.setTag(likeBean);
			holder.itemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProDetailLikeDataBean bean = (ProDetailLikeDataBean)v.getTag();
					// The current detail screen is finished after the new one starts, so tapping a
					// related product replaces this screen instead of stacking on top of it.
					activity.startActivity(ProDetailActivity.createIntent(activity, bean.getGoodId()));
					activity.finish();
				}
			});
			
			break;
		}
		
		return v;
	}
	
	/**
	 * Returns true only when dataBean and its total are present and the total parses to more than
	 * 20, e.g. "21" gives true and "20" gives false; a non-numeric total makes parseInt throw.
	 */
	private boolean isHasMoreComt() {
		boolean flag = false;
		if (dataBean != null) {
			String totalRow = dataBean.getTotalRow();
			if (!TextUtils.isEmpty(totalRow)) {
				int val = Integer.parseInt(totalRow);
				if (val > 20) {
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * One holder type serves all three layouts; each layout fills only the fields it looks up, so
	 * the holder's other fields stay null.
	 */
	static class ViewHolder {
		RelativeLayout title;
		ImageView icon;
		TextView tvShop;
		TextView tvName;
		TextView tvPrice;
		TextView surprise;
		TextView memberPrice;
		TextView tvDate;
		TextView tvDistance;
		TextView tvLowPrice;
		
		TextView content;
		
		TextView tvComt;
		TextView tvFav;
		TextView tvZan;
		TextView tvShare;
		LinearLayout btnComt;
		LinearLayout btnFav;
		LinearLayout btnZan;
		LinearLayout btnShare;
		TextView tvMoreComt;
		RelativeLayout btnMoreComt;
		
		ImageView midLine;
		LinearLayout lastLine;
		View itemBtn;
	}

}
