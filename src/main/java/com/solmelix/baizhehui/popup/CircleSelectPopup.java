/*
 * Side popup listing the circles of one region for CircleCitySelectActivity. Construction builds
 * the window, binds a PopupCircleSelectAdapter to the list, and immediately posts region_id to the
 * circle-list endpoint, so loading starts before show is called. A successful response with code
 * "0" is handed to the adapter, and a tap on a row closes the popup and passes that row's
 * CircleDataBean to activity.selectCircle.
 */
package com.solmelix.baizhehui.popup;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.CircleCitySelectActivity;
import com.solmelix.baizhehui.adapter.PopupCircleSelectAdapter;
import com.solmelix.baizhehui.bean.CircleBean;
import com.solmelix.baizhehui.bean.CircleDataBean;
import com.solmelix.baizhehui.logic.CircleSelectParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

@SuppressWarnings("deprecation")
public class CircleSelectPopup implements AdapterView.OnItemClickListener {

	private PopupCircleSelectAdapter adapter;
	private CircleCitySelectActivity activity;
	private String region_id;

	private PopupWindow mPopupWindow;
	private LayoutInflater inflater;
	private LinearLayout contentView;

	private ListView lvCircles;
	private TextView tvNodata;
	private LinearLayout loading_view;

	public CircleSelectPopup(CircleCitySelectActivity activity, String region_id) {
		this.activity = activity;
		this.region_id = region_id;
		initView();
		initData();
		initAction();
		// Runs last so the adapter already exists by the time a response is parsed.
		requestCircles();
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout) inflater.inflate(
				R.layout.popup_circle_select, null);
		lvCircles = (ListView) contentView.findViewById(R.id.lvCircles);
		tvNodata = (TextView) contentView.findViewById(R.id.tvNodata);
		loading_view = (LinearLayout) contentView
				.findViewById(R.id.loading_view);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		int width = displaymetrics.widthPixels;
		int marginLeft = (int) activity.getResources().getDimension(
				R.dimen.circle_select_popup_margin_left);
		// Width is screen width minus the left margin, and show offsets by the same margin; with a
		// 1080 px screen and a 60 px margin the popup is 1020 px wide and reaches the right edge
		// when the anchor starts at x 0. Height fills the parent.
		mPopupWindow = new PopupWindow(contentView, width - marginLeft,
				LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.CommunityPopupWindowAnim);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity
				.getResources()));
	}

	private void initData() {
		adapter = new PopupCircleSelectAdapter(activity, lvCircles,
				loading_view, tvNodata);
		lvCircles.setAdapter(adapter);
	}

	private void initAction() {
		lvCircles.setOnItemClickListener(this);
	}

	public void show(View view) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

		int marginLeft = (int) activity.getResources().getDimension(
				R.dimen.circle_select_popup_margin_left);
		mPopupWindow.showAsDropDown(view, marginLeft, 0);
	}

	/**
	 * 请求圈子
	 */
	private void requestCircles() {
		String url = Constant.URL_BASE + "/circle/listCircleByRegionId";
		RequestParams params = new RequestParams();
		params.put("region_id", region_id);
		
		HttpUtils.postNoParam(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				// Other status codes or a null body parse nothing, leaving the list as it was; the
				// bytes are decoded with the platform default charset.
				if (statusCode == 200 && responseBody != null) {
					String result = new String(responseBody);
					parseCircles(result);
				}
				
				// closeProgressDialog runs on both the success and failure paths, whatever the
				// status code.
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	
	/**
	 * 解析圈子的列表
	 * @param result
	 */
	private void parseCircles(String result) {
		CircleBean bean = CircleSelectParse.parseCircles(result);
		// isEmpty guards the equals call against a null code; a null bean or any code other than
		// "0" leaves the adapter unchanged.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			adapter.setDatas(bean.getData());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		
		// position indexes the adapter directly and the item is cast to CircleDataBean; the popup
		// is dismissed before the selection is passed to the activity.
		CircleDataBean bean = (CircleDataBean) adapter.getItem(position);
		activity.selectCircle(bean);
	}
}
