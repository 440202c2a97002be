/*
 * Lists nearby stores with distance, address, phone and call count, and lets the user call a
 * store. Tapping the call button asks for confirmation, then dials the number and sends two
 * independent POST requests: one to raise the store's call count and one to record a call log.
 * When the call-count request returns code "0", the matching row's count is incremented locally
 * and the list is redrawn, so the shown count changes without a reload. Request failures are
 * ignored.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.text.Html;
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
import com.solmelix.baizhehui.bean.NearStoreDataListBean;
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

public class NearStoreAdapter extends BaseAdapter {

	private Activity activity;
	private ListView lvStores;
	private LinearLayout nodata;

	private LayoutInflater inflater;

	/**
	 * Row data. setDatas puts the caller's own list here, so later addDatas calls append to that
	 * same list.
	 */
	private List<NearStoreDataListBean> datas;

	public NearStoreAdapter(Activity activity, ListView lvStores, LinearLayout nodata) {
		this.activity = activity;
		this.lvStores = lvStores;
		this.nodata = nodata;

		inflater = LayoutInflater.from(activity);

		datas = new ArrayList<NearStoreDataListBean>();
	}

	public void setDatas(List<NearStoreDataListBean> datas) {
		// A null argument becomes an empty list, so getCount returns 0 and the empty-state view is
		// shown.
		this.datas = datas != null ? datas : new ArrayList<NearStoreDataListBean>();

		if (datas != null && datas.size() > 0) {
			lvStores.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			lvStores.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}

		notifyDataSetChanged();
	}

	public void addDatas(List<NearStoreDataListBean> datas) {
		// The argument must not be null.
		this.datas.addAll(datas);

		notifyDataSetChanged();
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
			v = inflater.inflate(R.layout.item_near_stores_list, parent, false);

			holder.icon = (ImageView) v.findViewById(R.id.icon);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvDist = (TextView) v.findViewById(R.id.tvDist);
			holder.tvAddress = (TextView) v.findViewById(R.id.tvAddress);
			holder.tvPhone = (TextView) v.findViewById(R.id.tvPhone);
			holder.tvCall = (TextView) v.findViewById(R.id.tvCall);
			holder.btnCall = (LinearLayout) v.findViewById(R.id.btnCall);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final NearStoreDataListBean bean = datas.get(position);

		holder.tvName.setText(bean.getService_name());
		// distance is shown only when present and only for FG1 positions
		if (!TextUtils.isEmpty(bean.getDistant())) {
			if (!TextUtils.isEmpty(bean.getLogical_pos_type())
					&& (bean.getLogical_pos_type().equals("FG1"))) {
				holder.tvDist.setVisibility(View.VISIBLE);
				holder.tvDist.setText(String.format(activity.getString(R.string.near_store_distance), bean.getDistant()));
			} else {
				// INVISIBLE rather than GONE keeps the distance view's space, so rows are laid out
				// the same whether or not a distance is shown.
				holder.tvDist.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.tvDist.setVisibility(View.INVISIBLE);
		}

		holder.tvAddress.setText(String.format(activity.getString(R.string.near_store_address), bean.getAddress()));
		holder.tvPhone.setText(String.format(activity.getString(R.string.near_store_phone), bean.getPhone()));
		holder.tvCall
				.setText(Html.fromHtml(activity.getString(R.string.near_store_call) + "(<font color=\"#f54a3d\">"
						+ bean.getCall_count() + "</font>" + ")"));

		// The image URL is the base image address followed by the bean's small image path.
		ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + bean.getSmall_image(), holder.icon,
				ImageManager.options1);

		// The bean is kept in the button's tag and read back inside the dialog callback through
		// the captured clicked view.
		holder.btnCall.setTag(bean);
		holder.btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().showOkCancelDialog(activity, R.string.dialog_title, R.string.call_phone_tip,
						new OnOkButtonClickListener() {

							@Override
							public void onOkButtonClick() {
								NearStoreDataListBean listBean = (NearStoreDataListBean) v.getTag();

								String phoneNum = listBean.getPhone();
								ResourceUtils.callPhone(activity, phoneNum);

								// Both requests start after dialing begins and run independently;
								// neither waits for the other.
								addCallCount(listBean.getService_id());

								saveCallLog(listBean.getService_id(), phoneNum);
							}
						});
			}
		});

		return v;
	}

	/**
	 * Posts the store id to the call-count endpoint. Only a non-null response body is parsed, and
	 * a failure leaves the shown count unchanged.
	 */
	private void addCallCount(final String service_id) {
		String url = Constant.URL_BASE + "/near/addNearServiceCallCount";

		RequestParams params = new RequestParams();
		params.put("service_id", service_id);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					String result = new String(arg2);

					parseAddCallCount(result, service_id);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			}
		});
	}

	private void parseAddCallCount(String result, String service_id) {
		CommenBean bean = NearStoresParse.parseAddCallCount(result);

		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			String code = bean.getCode();

			if (code.equals("0")) {
				updateCallCount(service_id);
			}
		}
	}

	/**
	 * Only the first row whose service id matches is updated, so a count of "4" becomes "5". The
	 * count must be a numeric string, or parseInt throws NumberFormatException.
	 */
	private void updateCallCount(String service_id) {
		for (NearStoreDataListBean bean : datas) {
			if (bean.getService_id().equals(service_id)) {
				int cnt = Integer.parseInt(bean.getCall_count());
				cnt++;
				bean.setCall_count(String.valueOf(cnt));
				break;
			}
		}

		notifyDataSetChanged();
	}

	private void saveCallLog(String service_id, String phone) {
		String url = Constant.URL_BASE + "/mycenter/addCallLog";

		RequestParams params = new RequestParams();
		params.put("obj_type", "FB5");
		params.put("obj_id", service_id);
		params.put("phone", phone);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Unlike addCallCount, this handler also requires HTTP status 200 before it parses
				// the body.
				if (arg0 == 200 && arg2 != null) {
					String result = new String(arg2);

					parseSaveCallLog(result);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			}
		});
	}

	private void parseSaveCallLog(String result) {
		CommenBean bean = NearStoresParse.parseSaveCallLog(result);

		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			String code = bean.getCode();
			code.equals("0");
		}
	}

	/**
	 * Caches the row's child views in the row's tag so that recycled rows skip the lookups.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView tvName;
		TextView tvDist;
		TextView tvAddress;
		TextView tvPhone;
		TextView tvCall;
		LinearLayout btnCall;
	}

}
