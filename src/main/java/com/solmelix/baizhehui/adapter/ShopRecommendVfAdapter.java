/*
 * Shows a product list three at a time: each adapter row binds up to three product slots and tags
 * each slot with its goods id. Each slot's image is loaded through the shared ImageLoader, with
 * Constant.URL_IMAGE put before the product's large-image path. setBean must be called before the
 * list asks for counts, since getCount and initData both read the bean's data list. getView
 * inflates or reuses a row, initData fills it from the row position, and initAction wires all
 * three slots to this adapter's onClick, which reads the tag back to open the product detail
 * screen.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ProDetailActivity;
import com.solmelix.baizhehui.bean.ShopRecBean;
import com.solmelix.baizhehui.bean.ShopRecDataBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopRecommendVfAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Kept as an Activity because onClick starts the detail screen from it directly.
	 */
	public Activity mContext;
	private LayoutInflater mInflater;
	private ShopRecBean bean;
	private List<ShopRecDataBean> datas;
	private ImageLoader imageLoader;

	public ShopRecommendVfAdapter(Activity mContext) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Replaces the whole product list and redraws; the row count follows from the new list size.
	 */
	public void setBean(ShopRecBean bean) {
		this.bean = bean;
		datas = bean.getData();
		notifyDataSetChanged();
	}

	/**
	 * Rounds up to whole rows of three: 7 products give (7 + 2) / 3 = 3 rows, 6 give 2, and 0 give
	 * 0.
	 */
	@Override
	public int getCount() {
		int size = datas.size();
		return (size + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position % datas.size());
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
			convertView = mInflater.inflate(R.layout.item_shop_recommend_vf,
					parent, false);
			holder.recView1 = convertView.findViewById(R.id.recView1);
			holder.recView2 = convertView.findViewById(R.id.recView2);
			holder.recView3 = convertView.findViewById(R.id.recView3);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.title3 = (TextView) convertView.findViewById(R.id.title3);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			holder.price2 = (TextView) convertView.findViewById(R.id.price2);
			holder.price3 = (TextView) convertView.findViewById(R.id.price3);
			holder.line1 = (ImageView) convertView.findViewById(R.id.line1);
			holder.line2 = (ImageView) convertView.findViewById(R.id.line2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initData(holder, position);
		initAction(holder);
		return convertView;
	}

	/**
	 * Every slot and divider is first made visible again because a recycled row may still have
	 * slots hidden from an earlier partial last row. Row position p covers products 3p, 3p+1 and
	 * 3p+2; only the row at size / 3 can be partial, and size % 3 decides how many of its slots
	 * stay filled.
	 */
	private void initData(ViewHolder holder, int position) {
		holder.recView1.setVisibility(View.VISIBLE);
		holder.recView2.setVisibility(View.VISIBLE);
		holder.recView3.setVisibility(View.VISIBLE);
		holder.line1.setVisibility(View.VISIBLE);
		holder.line2.setVisibility(View.VISIBLE);
		List<ShopRecDataBean> datas = bean.getData();
		int size = datas.size();
		if (position == (size / 3)) {
			// With 7 products, row 2 equals 7 / 3 and 7 % 3 is 1, so only product 6 is shown, in
			// the first slot.
			if (size % 3 == 1) {
				ShopRecDataBean bean1 = datas.get(position * 3 + 0);
				imageLoader.displayImage(Constant.URL_IMAGE
						+ bean1.getLargeImage(), holder.image1,
						ImageManager.options1);
				holder.title1.setText(bean1.getGoodName());
				holder.price1.setText(bean1.getPrice());
				// INVISIBLE rather than GONE keeps the empty slots' space, so the single product
				// keeps its usual width and place.
				holder.recView2.setVisibility(View.INVISIBLE);
				holder.recView3.setVisibility(View.INVISIBLE);
				holder.line2.setVisibility(View.INVISIBLE);
				holder.recView1.setTag(bean1.getGoodId());
			} else if (size % 3 == 2) {
				ShopRecDataBean bean1 = datas.get(position * 3 + 0);
				imageLoader.displayImage(Constant.URL_IMAGE
						+ bean1.getLargeImage(), holder.image1,
						ImageManager.options1);
				holder.title1.setText(bean1.getGoodName());
				holder.price1.setText(bean1.getPrice());
				ShopRecDataBean bean2 = datas.get(position * 3 + 1);
				imageLoader.displayImage(Constant.URL_IMAGE
						+ bean2.getLargeImage(), holder.image2,
						ImageManager.options1);
				holder.title2.setText(bean2.getGoodName());
				holder.price2.setText(bean2.getPrice());
				holder.recView3.setVisibility(View.INVISIBLE);
				holder.recView1.setTag(bean1.getGoodId());
				holder.recView2.setTag(bean2.getGoodId());
			} else {
				ShopRecDataBean bean1 = datas.get(position * 3 + 0);
				imageLoader.displayImage(Constant.URL_IMAGE
						+ bean1.getLargeImage(), holder.image1,
						ImageManager.options1);
				holder.title1.setText(bean1.getGoodName());
				holder.price1.setText(bean1.getPrice());
				ShopRecDataBean bean2 = datas.get(position * 3 + 1);
				imageLoader.displayImage(Constant.URL_IMAGE
						+ bean2.getLargeImage(), holder.image2,
						ImageManager.options1);
				holder.title2.setText(bean2.getGoodName());
				holder.price2.setText(bean2.getPrice());
				ShopRecDataBean bean3 = datas.get(position * 3 + 2);
				imageLoader.displayImage(Constant.URL_IMAGE
						+ bean3.getLargeImage(), holder.image3,
						ImageManager.options1);
				holder.title3.setText(bean3.getGoodName());
				holder.price3.setText(bean3.getPrice());
				holder.recView1.setTag(bean1.getGoodId());
				holder.recView2.setTag(bean2.getGoodId());
				holder.recView3.setTag(bean3.getGoodId());
			}
		} else {
			ShopRecDataBean bean1 = datas.get(position * 3 + 0);
			ShopRecDataBean bean2 = datas.get(position * 3 + 1);
			ShopRecDataBean bean3 = datas.get(position * 3 + 2);
			imageLoader.displayImage(Constant.URL_IMAGE + bean1.getLargeImage(),
					holder.image1, ImageManager.options1);
			imageLoader.displayImage(Constant.URL_IMAGE + bean2.getLargeImage(),
					holder.image2, ImageManager.options1);
			imageLoader.displayImage(Constant.URL_IMAGE + bean3.getLargeImage(),
					holder.image3, ImageManager.options1);
			holder.title1.setText(bean1.getGoodName());
			holder.title2.setText(bean2.getGoodName());
			holder.title3.setText(bean3.getGoodName());
			holder.price1.setText(bean1.getPrice());
			holder.price2.setText(bean2.getPrice());
			holder.price3.setText(bean3.getPrice());
			// The goods id stored as each slot's tag is what onClick passes to the detail screen.
			holder.recView1.setTag(bean1.getGoodId());
			holder.recView2.setTag(bean2.getGoodId());
			holder.recView3.setTag(bean3.getGoodId());
		}
	}

	/**
	 * Runs on every getView; the single adapter listener tells the slots apart by view id in
	 * onClick.
	 */
	private void initAction(ViewHolder holder) {
		holder.recView1.setOnClickListener(this);
		holder.recView2.setOnClickListener(this);
		holder.recView3.setOnClickListener(this);
	}

	class ViewHolder {
		// View
		View recView1;
		View recView2;
		View recView3;
		// Image
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView line1;
		ImageView line2;
		// Title
		TextView title1;
		TextView title2;
		TextView title3;
		// Price
		TextView price1;
		TextView price2;
		TextView price3;
	}

	/**
	 * Each slot opens ProDetailActivity for the goods id that initData put in its tag; clicks on
	 * any other view do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.recView1) {
			mContext.startActivity(ProDetailActivity.createIntent(mContext,
					v.getTag().toString()));
		} else if (v.getId() == R.id.recView2) {
			mContext.startActivity(ProDetailActivity.createIntent(mContext,
					v.getTag().toString()));
		} else if (v.getId() == R.id.recView3) {
			mContext.startActivity(ProDetailActivity.createIntent(mContext,
					v.getTag().toString()));
		}
	}

}
