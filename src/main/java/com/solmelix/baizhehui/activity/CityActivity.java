/*
 * Lists the regions the server returns and, in a list header, offers the region whose name matches
 * the city the app has located. A chosen region is either saved to shared preferences or handed
 * back to the caller in the result intent, depending on isSetCity. The header tap and item taps
 * both lead to the same two outcomes.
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
import android.widget.TextView;

import com.solmelix.baizhehui.App;
import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.CityAdapter;
import com.solmelix.baizhehui.bean.CityBean;
import com.solmelix.baizhehui.bean.CityDataBean;
import com.solmelix.baizhehui.logic.CityParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 城市选择页面
 * 
 */
public class CityActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private ImageView back;
	private ListView lvCity;
	private CityAdapter adapter;
	private View head;
	private TextView tvLocal;
	/**
	 * True only after a loaded region matched the located city. Until then the header tap does
	 * nothing.
	 */
	private boolean isSuccess = false;
	private CityDataBean cityBean;
	private LayoutInflater inflater;

	/**
	 * Defaults to true, meaning the choice is saved to preferences. False returns the chosen
	 * CityDataBean in the result intent instead.
	 */
	private boolean isSetCity = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null)
			isSetCity = intent.getBooleanExtra("isSetCity", true);
		setContentView(R.layout.activity_city);
		initView();
		initListHead();
		initData();
		initAction();
		requestCitys();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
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

	/**
	 * This runs before initData, so the header is attached before the adapter is set.
	 */
	private void initListHead() {
		inflater = this.getLayoutInflater();
		head = inflater.inflate(R.layout.item_city_1, null);
		tvLocal = (TextView) head.findViewById(R.id.tvLocal);
		tvLocal.setOnClickListener(this);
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
			// A region matches when either name contains the other, for example "Shanghai" and
			// "Shanghai City". The loop does not break, so the last matching region wins. An empty
			// located city matches none.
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
		// The header takes list position 0, so a tap at position 3 maps to adapter item 2.
		int i = lvCity.getHeaderViewsCount() > 0 ? position - 1 : position;
		CityDataBean city = (CityDataBean) adapter.getItem(i);
		if (isSetCity) {
			saveAndFinishPage(city);
		} else {
			Intent intent = new Intent();
			intent.putExtra("CityDataBean", city);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvLocal) {
			// Uses the region found by parseCitys, not the header's tag.
			if (isSuccess) {
				if (isSetCity) {
					saveAndFinishPage(cityBean);
				} else {
					Intent intent = new Intent();
					intent.putExtra("CityDataBean", cityBean);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		} else if (v.getId() == R.id.back) {
			finish();
		}
	}

	public static Intent createIntent(Context c, boolean isSetCity) {
		Intent intent = new Intent();
		intent.setClass(c, CityActivity.class);
		intent.putExtra("isSetCity", isSetCity);
		return intent;
	}

	private void saveAndFinishPage(CityDataBean city) {
		// Saves the region id and name under the c_region_ prefixed keys, and returns RESULT_OK
		// with no data.
		SpUtil.setInfo(this, "c_region_id", city.getRegion_id());
		SpUtil.setInfo(this, "c_region_name", city.getRegion_name());
		setResult(Activity.RESULT_OK);
		finish();
	}
}
