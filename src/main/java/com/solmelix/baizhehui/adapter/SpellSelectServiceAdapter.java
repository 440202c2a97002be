/*
 * Fills a ListView with service-point rows, each showing a name, an optional distance, an address,
 * a phone number, an image and a call button. setDatas replaces the backing list and switches
 * between the list and an empty-state layout; addDatas appends further rows. Pressing a row's call
 * button opens a confirm dialog. On OK it dials the number through ResourceUtils and then posts a
 * call-log record, whose response goes to NearStoresParse. The list and its visibility state are
 * shared by setDatas, addDatas and getView.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.SpellServicePointDataListBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.NearStoresParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SpellSelectServiceAdapter extends BaseAdapter {

	/**
	 * Activity used for string lookups, the confirm dialog and placing the phone call.
	 */
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list, so getCount and addDatas work before the first setDatas; setDatas
	 * swaps in the caller's own list reference.
	 */
	private List<SpellServicePointDataListBean> datas;
	/**
	 * Empty-state layout shown in place of lvLists whenever setDatas gets a null or empty list.
	 */
	private LinearLayout nodata;
	private ListView lvLists;

	public SpellSelectServiceAdapter(Activity activity, ListView lvLists,
			LinearLayout nodata) {
		this.activity = activity;
		this.nodata = nodata;
		this.lvLists = lvLists;
		inflater = LayoutInflater.from(activity);

		datas = new ArrayList<SpellServicePointDataListBean>();
	}

	/**
	 * Keeps the given list by reference rather than copying it, then toggles visibility. For
	 * example, an empty list hides lvLists (GONE) and shows nodata; a list of 3 does the reverse.
	 */
	public void setDatas(List<SpellServicePointDataListBean> datas) {
		this.datas = datas;

		if (this.datas != null && this.datas.size() > 0) {
			lvLists.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			lvLists.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the current list, as when loading a further page; the list and
	 * empty-state visibility is not touched here.
	 */
	public void addDatas(List<SpellServicePointDataListBean> datas) {
		this.datas.addAll(datas);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list from setDatas counts as zero rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids only hold for the current list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when no recycled view is offered; its looked-up child views
		// are cached in a ViewHolder kept in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_spell_select_service_list,
					parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDist = (TextView) convertView.findViewById(R.id.tvDist);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.tvCall = (TextView) convertView.findViewById(R.id.tvCall);
			holder.btnCall = (LinearLayout) convertView.findViewById(R.id.btnCall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled view still shows the previous
		// row's values.
		SpellServicePointDataListBean bean = datas.get(position);
		holder.tvName.setText(bean.getService_name());
		// An empty distance hides the text with INVISIBLE rather than GONE, so the view keeps its
		// space in the row layout.
		if (!TextUtils.isEmpty(bean.getDistant())) {
			holder.tvDist.setVisibility(View.VISIBLE);
			holder.tvDist.setText(String.format(
					activity.getString(R.string.near_store_distance),
					bean.getDistant()));
		} else {
			holder.tvDist.setVisibility(View.INVISIBLE);
		}
		holder.tvAddress.setText(String.format(
				activity.getString(R.string.near_store_address),
				bean.getAddress()));
		holder.tvPhone.setText(String.format(
				activity.getString(R.string.near_store_phone),
				bean.getPhone()));
		// The bean holds a path that is appended to Constant.URL_IMAGE to form the full image URL.
		if (!TextUtils.isEmpty(bean.getSmall_image())) {
			ImageLoader.getInstance().displayImage(
					Constant.URL_IMAGE + bean.getSmall_image(), holder.icon,
					ImageManager.options1);
		} else {
			// A recycled ImageView may still have a load running for an earlier row. Cancelling it
			// and clearing the drawable stops that older image from appearing on a row that has
			// none.
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			holder.icon.setImageDrawable(null);
		}
		// The current bean is put on the button's tag so the click handler reads it when OK is
		// pressed, not from a captured variable.
		holder.btnCall.setTag(bean);
		holder.btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				DialogUtils.getInstance().showOkCancelDialog(activity,
						R.string.dialog_title, R.string.call_phone_tip,
						new OnOkButtonClickListener() {

							@Override
							public void onOkButtonClick() {
								// Reads the bean from the clicked view's tag. Since getView
								// re-tags the button on every bind, this is the bean the row shows
								// at click time.
								SpellServicePointDataListBean dataBean = (SpellServicePointDataListBean) v
										.getTag();
								String phoneNum = dataBean.getPhone();
								ResourceUtils.callPhone(activity, phoneNum);
								// The log is posted right after the dial intent is started,
								// whether or not the call goes through.
								saveCallLog(dataBean.getService_id(), phoneNum);
							}
						});
			}
		});
		return convertView;
	}

	/**
	 * Sends a POST to the call-log endpoint with a fixed obj_type, the service id as obj_id, and
	 * the dialed number. The reply is handled asynchronously.
	 */
	private void saveCallLog(String service_id, String phone) {
		String url = Constant.URL_BASE + "/mycenter/addCallLog";

		RequestParams params = new RequestParams();
		params.put("obj_type", "FB5");
		params.put("obj_id", service_id);
		params.put("phone", phone);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 status with a body is parsed; failures are dropped in the empty
				// onFailure.
				if (statusCode == 200 && responseBody != null) {
					// Decodes the bytes with the platform default charset.
					String result = new String(responseBody);
					parseSaveCallLog(result);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}

	/**
	 * Turns the reply into a CommenBean and checks it for a non-null bean with a non-empty code
	 * equal to "0".
	 */
	private void parseSaveCallLog(String result) {
		CommenBean bean = NearStoresParse.parseSaveCallLog(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {

			}
		}
	}

	/**
	 * Per-row cache of child views, kept in the row view's tag so findViewById runs only once per
	 * inflated row.
	 */
	static class ViewHolder {
		private ImageView icon;
		private TextView tvName;
		private TextView tvDist;
		private TextView tvAddress;
		private TextView tvPhone;
		private TextView tvCall;
		private LinearLayout btnCall;
	}
}
