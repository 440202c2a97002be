/*
 * Lists the server's regions like the city picker. Tapping a region opens a CommunityPopup for
 * that region, anchored to the top bar. The header's matched region saves only its name and closes
 * the screen. The public selectCommunity posts a chosen community to the server. On success it
 * stores the community and circle ids and names in preferences and finishes with RESULT_OK.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.App;
import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.CityAdapter;
import com.solmelix.baizhehui.bean.CityBean;
import com.solmelix.baizhehui.bean.CityDataBean;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.CommunityDataListBean;
import com.solmelix.baizhehui.logic.CityParse;
import com.solmelix.baizhehui.logic.CommunitySelectParse;
import com.solmelix.baizhehui.popup.CommunityPopup;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 小区选择第二页
 * 
 */
public class CommunitySelect2Activity extends BaseActivity implements OnClickListener, OnItemClickListener {
	/**
	 * The top bar, used as the anchor view for the community popup.
	 */
	private RelativeLayout topView;
	private ImageView back;
	private ListView lvCity;
	private CityAdapter adapter;
	private View head;
	private TextView tvLocal;
	/**
	 * Set once a region matches the located city, which enables the header tap.
	 */
	private boolean isSuccess = false;
	private CityDataBean cityBean;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_select2);
		initView();
		initListHead();
		initData();
		initAction();
		requestCitys();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		topView = (RelativeLayout) findViewById(R.id.top_view);
		lvCity = (ListView) findViewById(R.id.lvCity);
	}

	private void initData() {
		adapter = new CityAdapter(this);
		lvCity.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		lvCity.setOnItemClickListener(this);
	}

	private void initListHead() {
		inflater = this.getLayoutInflater();
		head = inflater.inflate(R.layout.item_city_1, null);
		tvLocal = (TextView) head.findViewById(R.id.tvLocal);
		tvLocal.setOnClickListener(this);
		// The header is added before initData sets the adapter.
		lvCity.addHeaderView(head, null, false);
	}

	private void requestCitys() {
		// 显示等待框
		DialogUtils.getInstance().showProgressDialog(this);

		// 发送请求
		String url = Constant.URL_BASE + "/region/listValidRegion";
		RequestParams params = new RequestParams();
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseCitys(new String(responseBody));
				}

				// 关闭等待框
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 关闭等待框
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseCitys(String result) {
		CityBean bean = CityParse.parseCitys(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// 设置列表
			adapter.setDatas(bean.getData());

			// 判断是否判断当前城市高亮
			String myCity = App.getInstance().getMyCity();
			// Name matching works in either direction, and the last matching region wins, as in
			// the city picker.
			for (CityDataBean city : bean.getData()) {
				if (!TextUtils.isEmpty(myCity) && (city.getRegion_name().contains(myCity) || myCity.contains(city.getRegion_name()))) {
					tvLocal.setText(city.getRegion_name());
					tvLocal.setTag(city);
					this.cityBean = city;
					this.isSuccess = true;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts the header row so that the list position maps to the adapter index.
		int i = lvCity.getHeaderViewsCount() > 0 ? position - 1 : position;
		// Instead of finishing, an item tap opens the popup for that region's id, shown from
		// topView.
		CityDataBean city = (CityDataBean) adapter.getItem(i);
		// 启动popup
		new CommunityPopup(this, city.getRegion_id()).show(topView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvLocal) {
			if (isSuccess) {
				saveAndFinishPage(cityBean);
			}
		} else if (v.getId() == R.id.back) {
			finish();
		}
	}

	public static Intent createIntent(Context c) {
		Intent intent = new Intent();
		intent.setClass(c, CommunitySelect2Activity.class);
		return intent;
	}

	/**
	 * Stores only the name, under the key "region_name", not the c_region_ keys used by the city
	 * picker, and returns RESULT_OK without data.
	 */
	private void saveAndFinishPage(CityDataBean city) {
		SpUtil.setInfo(this, "region_name", city.getRegion_name());
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 点击小区切换
	 * 
	 */
	public void selectCommunity(final CommunityDataListBean bean) {
		// 显示等待框
		DialogUtils.getInstance().showProgressDialog(this);

		// 发送请求
		String url = Constant.URL_BASE + "/community/selectCommunity";
		// Only the community id is sent. The bean itself is kept for the parse step.
		RequestParams params = new RequestParams();
		params.put("community_id", bean.getCommunity_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					// The chosen bean is passed through, so that its ids and names can be stored
					// once the server accepts the choice.
					parseSelectCommunity(new String(responseBody), bean);
				}

				// 关闭等待框
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 关闭等待框
				DialogUtils.getInstance().closeProgressDialog();
				// A network failure shows the failure toast and leaves the screen open so another
				// community can be tried.
				ToastUtils.getInstance().showDefineToast(CommunitySelect2Activity.this, R.string.community_select_choice_fail);
			}
		});
	}

	private void parseSelectCommunity(String result, CommunityDataListBean community) {
		CommenBean bean = CommunitySelectParse.parseSelectCommunity(result);
		// Only code "0" counts as success. The preferences are written before finish so the caller
		// sees the new community when it handles the result.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// 更新SharedPreferences
			SpUtil.setInfo(this, "community_id", community.getCommunity_id());
			SpUtil.setInfo(this, "community_name", community.getCommunity_name());

			// The community's circle id and name are stored along with the community.
			SpUtil.setInfo(this, "circle_id", community.getCircle_id());
			SpUtil.setInfo(this, "circle_name", community.getCircle_name());

			// 提示切换成功
			String msg = String.format(this.getString(R.string.community_select_choice_success), community.getCommunity_name());
			// The success message is the string resource with the community name formatted into
			// it.
			ToastUtils.getInstance().showDefineToast(this, msg);
			this.setResult(Activity.RESULT_OK);
			finish();
		} else {
			// A parsed but rejected response shows the same failure toast as a network error, and
			// nothing is saved.
			ToastUtils.getInstance().showDefineToast(this, R.string.community_select_choice_fail);
		}
	}
}
