/*
 * Shows the shop home screen: a pull-to-refresh list of markets, topped by a header with an ad
 * carousel, shortcut icons and a recommended-goods flow. Each of the three sections has its own
 * load path: it takes the cached response unless a refresh is asked for, otherwise it posts to the
 * server, then parses the result, fills its view and writes the raw string back to a local cache.
 * On creation, if the market cache passes the time check it loads straight away; otherwise it
 * first takes a one-shot location fix, saves it, and then loads. A handler shared with the ad
 * pager drives the carousel's timed paging, started on resume and stopped on pause.
 */
package com.solmelix.baizhehui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solmelix.baizhehui.App;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AdActivity;
import com.solmelix.baizhehui.activity.CityActivity;
import com.solmelix.baizhehui.activity.FavsActivity;
import com.solmelix.baizhehui.activity.HistoryActivity;
import com.solmelix.baizhehui.activity.ProductsActivity;
import com.solmelix.baizhehui.activity.SearchActivity;
import com.solmelix.baizhehui.activity.ShopComtActivity;
import com.solmelix.baizhehui.adapter.AdViewPagerAdatper;
import com.solmelix.baizhehui.adapter.ShopAdapter;
import com.solmelix.baizhehui.adapter.ShopRecommendVfAdapter;
import com.solmelix.baizhehui.bean.CacheBean;
import com.solmelix.baizhehui.bean.ShopAdBean;
import com.solmelix.baizhehui.bean.ShopAdDataBean;
import com.solmelix.baizhehui.bean.ShopMarketBean;
import com.solmelix.baizhehui.bean.ShopRecBean;
import com.solmelix.baizhehui.bean.ShopRecDataBean;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.logic.ShopParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.popup.ShopMenuPopup;
import com.solmelix.baizhehui.refresh.PullToRefreshBase;
import com.solmelix.baizhehui.refresh.PullToRefreshListView;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.views.InfiniteLoopViewPager;
import com.solmelix.baizhehui.views.InfiniteLoopViewPagerAdapter;
import com.solmelix.baizhehui.views.MyViewPager;
import com.solmelix.baizhehui.views.RecFlowIndicator;
import com.solmelix.baizhehui.views.ViewFlowRec;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 商铺界面
 * 
 */
public class ShopFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
	/**
	 * View references are filled in three stages (the fragment layout, then the list header, then
	 * listeners), so initAction must run after both find-view steps.
	 */
	private TextView tvCity, searchInput;
	private LinearLayout progress_view; 
	private LinearLayout headContainer, adHead;
	// operate region
	private ImageView ivProList, ivHistory, ivMyFav, ivComment;
	// ad region
	private FrameLayout adview;
	private InfiniteLoopViewPager adViewPager;
	private LinearLayout adPointContain;
	/**
	 * One dot per ad; rebuilt for each multi-ad result and indexed by the real (non-looping) ad
	 * position.
	 */
	private ImageView[] ivPoints;
	// recommend region
	private LinearLayout recommend_view;
	private ViewFlowRec vfRecommend;
	private LinearLayout vfIndiclay;
	// only one ad
	private ImageView oneImage;
	private LayoutInflater inflater;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	
	/**
	 * High-accuracy mode; setLocationOption also turns GPS off.
	 */
	private LocationClientOption.LocationMode localMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * Coordinate type handed to the location client with setCoorType.
	 */
	private String tempcoor = "bd09ll";

	private App mApp;
	private PullToRefreshListView refreshListView;
	private ListView lvShop;
	private ShopAdapter adapter;
	private InfiniteLoopViewPagerAdapter adAdapter;
	private ShopRecommendVfAdapter recVfAdapter;

	/**
	 * Delay in milliseconds between carousel pages, also used as the time span of the recommend
	 * flow.
	 */
	private int sleepTime = 4500;
	private ImageView topRightMenu;

	/**
	 * Last parsed ad response; startPlay and stopPlay read its data size to decide whether the
	 * carousel needs a timer.
	 */
	private ShopAdBean shopAdBean;
	private ShopRecBean shopRecBean; 

	/**
	 * Cache records for the market list, recommendations and ads, keyed "shop", "shop_rec" and
	 * "ad"; null when nothing is stored for that key.
	 */
	private CacheBean cache1, cache2, cache3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop, container, false);
		// Caches are read first because the load decision below and every request path test them.
		readCacheData();
		// initView must come before the header step, which adds the header to lvShop.
		initView(view);
		initListViewHeader(inflater);
		initData();
		initAction();
		
		// A stored market list that passes the time check is loaded at once; with no cache, or one
		// that fails the check, the location fix comes first and its listener then calls
		// request().
		if (cache1 != null && ResourceUtils.calculateTime(cache1.getAddTime())) {
			request();
		} else {
			initLocation();
		}
		
		return view;
	}

	/**
	 * Non-refresh load: each section uses its cache if one is present, otherwise it goes to the
	 * network.
	 */
	private void request() {
		requestAd(false);
		requestRec(false);
		request(false, false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Halts the carousel timer so no paging messages arrive while the fragment is paused.
		stopPlay();
	}

	@Override
	public void onDestroyView() {
		// Only set while a location fix is still pending; the listener nulls it once it stops the
		// client.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		startPlay();
		// When the market cache is older than the limit, all three sections are refetched and a
		// progress dialog is shown.
		if (cache1 != null && ResourceUtils.isOvertime(cache1.getAddTime())) {
			requestAd(true);
			requestRec(true);
			request(true, true);
		}
	}

	private void initView(View view) {
		tvCity = (TextView) view.findViewById(R.id.tvCity);
		searchInput = (TextView) view.findViewById(R.id.searchInput);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// lvShop is the inner list of the pull-to-refresh widget; adapters and headers go on it,
		// not on the wrapper.
		lvShop = refreshListView.getRefreshableView();
		topRightMenu = (ImageView) view.findViewById(R.id.topRightMenu);
		progress_view = (LinearLayout) view.findViewById(R.id.progress_view);
	}

	private void initData() {
		inflater = LayoutInflater.from(getActivity());
		mApp = (App) getActivity().getApplicationContext();
		// The adapter also gets the wrapper list and the progress view.
		adapter = new ShopAdapter(getActivity(), refreshListView, progress_view);
		lvShop.setAdapter(adapter);
		// set the last save city name
		tvCity.setText(AccountUtil.getCRegionName(getActivity()));
		// hide the list until data arrives
		refreshListView.setVisibility(View.INVISIBLE);
	}

	private void initAction() {
		tvCity.setOnClickListener(this);
		topRightMenu.setOnClickListener(this);
		ivProList.setOnClickListener(this);
		ivHistory.setOnClickListener(this);
		ivMyFav.setOnClickListener(this);
		ivComment.setOnClickListener(this);
		searchInput.setOnClickListener(this);
		lvShop.setOnScrollListener(ImageManager.pauseScrollListener);
		refreshListView.setOnRefreshListener(this);
	}

	/**
	 * The empty headContainer is added now and adHead is put into it only after the first
	 * successful market parse, so the header area stays empty until data arrives.
	 */
	private void initListViewHeader(LayoutInflater in) {
		// parent view
		headContainer = (LinearLayout) in.inflate(R.layout.head_base, null);
		// header view
		adHead = (LinearLayout) in.inflate(R.layout.head_shop_ad_2, null);
		adview = (FrameLayout) adHead.findViewById(R.id.adview);
		adViewPager = (InfiniteLoopViewPager) adHead.findViewById(R.id.adViewPager);
		adPointContain = (LinearLayout) adHead.findViewById(R.id.adPointContain);
		oneImage = (ImageView) adHead.findViewById(R.id.oneImage);
		ivProList = (ImageView) adHead.findViewById(R.id.ivProList);
		ivHistory = (ImageView) adHead.findViewById(R.id.ivHistory);
		ivMyFav = (ImageView) adHead.findViewById(R.id.ivMyFav);
		ivComment = (ImageView) adHead.findViewById(R.id.ivComment);
		vfRecommend = (ViewFlowRec) adHead.findViewById(R.id.vfRecommend);
		vfIndiclay = (LinearLayout) adHead.findViewById(R.id.vfIndiclay);
		recommend_view = (LinearLayout) adHead.findViewById(R.id.recommend_view);
		
		// Passing false makes the header row not selectable in the list.
		lvShop.addHeaderView(headContainer, null, false);
	}

	/**
	 * The client and listener are reused if they already exist; the listener is registered on each
	 * call.
	 */
	private void initLocation() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getActivity());
		}
		if (mMyLocationListener == null) {
			mMyLocationListener = new MyLocationListener();
		}
		mLocationClient.registerLocationListener(mMyLocationListener);
		setLocationOption();
		mLocationClient.start();
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(localMode);
		option.setCoorType(tempcoor);
		option.setOpenGps(false);
		option.setIsNeedAddress(true);
		// Timeout in milliseconds.
		option.setTimeOut(30000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * showDialog adds a progress dialog and isRefresh skips the cache; with no network an OK
	 * dialog is shown and the pull indicator is reset so it does not stay spinning.
	 */
	private void request(boolean showDialog, boolean isRefresh) {
		if (!isRefresh && ResourceUtils.isHasCache(cache1)) {
			parse(cache1.getContent());
		} else {
			if (!NetworkUtils.isConnect(getActivity())) {
				DialogUtils.getInstance().showOkDialog(getActivity(), R.string.dialog_title, R.string.network_error);
				refreshListView.onRefreshComplete();
			} else {
				if (showDialog) {
					DialogUtils.getInstance().showProgressDialog(getActivity());
				}
				String url = Constant.URL_BASE + "/good/getMarketAndSurpriseList";
				RequestParams params = new RequestParams();
				params.put("latitude", AccountUtil.getLatitude(getActivity()));
				// The key is spelled "longtitude", as also used for the saved location.
				params.put("longtitude", AccountUtil.getLongtitude(getActivity()));
				params.put("region_id", AccountUtil.getCRegionId(getActivity()));
				
				HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							parse(new String(responseBody));
						}
						// Both callbacks close the dialog and end the pull state even when none
						// was shown.
						DialogUtils.getInstance().closeProgressDialog();
						refreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						DialogUtils.getInstance().closeProgressDialog();
						refreshListView.onRefreshComplete();
					}
				});
			}
		}
	}

	/**
	 * A response counts as valid only when its code is the string "0"; anything else, or a null
	 * bean, leaves the list and cache unchanged.
	 */
	private void parse(String result) {
		// parse data
		ShopMarketBean bean = ShopParse.parseMarkets(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {// success
				adapter.setDatas(bean.getData());
				// add ad
				if (headContainer.getChildCount() == 0) {
					headContainer.addView(adHead);
				}
				// The string is written back to the cache even when it came from the cache.
				saveShopData(result);
			}
		}
	}

	/**
	 * 推荐
	 * 
	 */
	private void requestRec(boolean isRefresh) {
		// Unlike the market request there is no network check or dialog, and a failed call is
		// ignored, so the recommend area keeps whatever it last showed.
		if (!isRefresh && ResourceUtils.isHasCache(cache2)) {
			parseRec(cache2.getContent());
		} else {
			String url = Constant.URL_BASE + "/good/listRecommendGood";
			RequestParams params = new RequestParams();
			// Only the region is sent for recommendations.
			params.put("region_id", AccountUtil.getCRegionId(getActivity()));
			
			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						parseRec(new String(responseBody));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		}
	}

	/**
	 * 解析推荐数据
	 * 
	 * @param result
	 */
	private void parseRec(String result) {
		// parse data
		shopRecBean = ShopParse.parseRec(result);
		if (shopRecBean != null) {
			if (!TextUtils.isEmpty(shopRecBean.getCode()) && shopRecBean.getCode().equals("0")) {// success
				// set data
				setRecView(shopRecBean.getData());
				saveShopRecData(result);
			}
		}
	}

	/**
	 * 广告
	 * 
	 */
	private void requestAd(boolean isRefresh) {
		// Same cache-or-network rule as the other two sections; the ad request sends no
		// parameters.
		if (!isRefresh && ResourceUtils.isHasCache(cache3)) {
			parseAd(cache3.getContent());
		} else {
			String url = Constant.URL_BASE + "/ad/listAdvertisement";
			RequestParams params = new RequestParams();

			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						parseAd(new String(responseBody));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		}
	}

	/**
	 * 解析广告数据
	 * 
	 * @param result
	 */
	private void parseAd(String result) {
		// parse data
		shopAdBean = ShopParse.parseAd(result);
		if (shopAdBean != null) {
			if (!TextUtils.isEmpty(shopAdBean.getCode()) && shopAdBean.getCode().equals("0")) {// success
				setAdView(shopAdBean.getData());
				saveAdData(result);
			}
		}
	}

	/**
	 * Drops every ad whose id is "1", but returns the whole list if that would leave it empty: ids
	 * ["1","5"] give ["5"], while ["1"] gives ["1"].
	 */
	protected List<ShopAdDataBean> filterAd(List<ShopAdDataBean> datas) {
		List<ShopAdDataBean> ads = new ArrayList<ShopAdDataBean>();
		for (ShopAdDataBean shopAdDataBean : datas) {
			if (!shopAdDataBean.getAd_id().equals("1")) {
				ads.add(shopAdDataBean);
			}
		}
		if (ads.size() == 0) {
			ads = datas;
		}
		return ads;
	}

	/**
	 * 设置广告数据
	 * 
	 * @param lists
	 */
	private void setAdView(List<ShopAdDataBean> lists) {
		// Null or empty hides the whole ad frame; one ad shows a static image; two or more build
		// the looping pager with dots.
		if (lists != null && lists.size() != 0) {
			adview.setVisibility(View.VISIBLE);
			int viewSize = lists.size();
			if (viewSize == 1) {
				// only one ad
				oneImage.setVisibility(View.VISIBLE);
				adViewPager.setVisibility(View.GONE);
				String imageUrl = lists.get(0).getImage();
				// The literal text "null" is treated like an empty URL and gets the fallback
				// drawable.
				if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("null")) {
					// The ad id is kept in the view tag so the click handler can read it back for
					// AdActivity.
					oneImage.setTag(lists.get(0).getAd_id());
					// set image
					ImageLoader.getInstance().displayImage(imageUrl, oneImage, mApp.getOptions());
					oneImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(AdActivity.createIntent(getActivity(), v.getTag().toString()));
						}
					});
				} else {
					oneImage.setImageResource(R.drawable.actionbar_bg);
				}
			} else if (viewSize > 1) {
				// initPoint
				adPointContain.removeAllViews();
				// Dot 0 starts selected because the pager opens on the first ad; later changes
				// come from MyOnPageChangeListener.
				ivPoints = new ImageView[viewSize];
				for (int i = 0; i < viewSize; i++) {
					ivPoints[i] = (ImageView) inflater.inflate(R.layout.page_point_image, null);
					if (i == 0) {
						ivPoints[i].setImageResource(R.drawable.shop_ad_point_s);
					} else {
						ivPoints[i].setImageResource(R.drawable.shop_ad_point);
					}
					adPointContain.addView(ivPoints[i]);
				}
				// create ad view
				adAdapter = new InfiniteLoopViewPagerAdapter(new AdViewPagerAdatper(getActivity(), lists));
				// The pager gets mHandler, the same handler that runs the timed paging.
				adViewPager.setInfinateAdapter(mHandler, adAdapter);
				adViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				// set visible gone
				oneImage.setVisibility(View.GONE);
				adViewPager.setVisibility(View.VISIBLE);
				// Restarts the timer for the new set of ads.
				startPlay();
			}
		} else {
			adview.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置推荐数据
	 * 
	 * @param list
	 */
	private void setRecView(List<ShopRecDataBean> list) {
		if (list != null && list.size() != 0) {
			// clear recommend_view child view
			vfIndiclay.removeAllViews();
			// make the recommend view visible
			recommend_view.setVisibility(View.VISIBLE);
			// get the flowbuffer value
			int flowbuffer = (list.size() + 2) / 3;
			// create adapter object
			recVfAdapter = new ShopRecommendVfAdapter(getActivity());
			recVfAdapter.setBean(shopRecBean);
			vfRecommend.setmSideBuffer(flowbuffer);
			vfRecommend.setAdapter(recVfAdapter);
			vfRecommend.setTimeSpan(sleepTime);
			vfRecommend.setSelection(0);
			// flowindicator stands for the view page's indicator
			RecFlowIndicator vfindic = new RecFlowIndicator(getActivity());
			vfindic.setPadding(2, 2, 2, 2);
			vfindic.setProperty(R.dimen.shop_ad_radius_s, R.dimen.shop_ad_circle_separation,
					R.dimen.shop_ad_active_radius, 0, false);
			vfIndiclay.addView(vfindic);
			vfRecommend.setFlowIndicator(vfindic);
			// hide the indicator when there is only one page
			if (flowbuffer == 1) {
				vfIndiclay.setVisibility(View.INVISIBLE);
			} else {
				vfIndiclay.setVisibility(View.VISIBLE);
			}
		} else {
			recommend_view.setVisibility(View.GONE);
		}
	}

	/**
	 * what 0 moves the pager one page on and schedules the next tick; what 1 only schedules a
	 * tick. Rescheduling needs the app-wide isRun flag set and isDown clear, so clearing isRun or
	 * setting isDown ends the chain after the current tick.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				adViewPager.setCurrentItem(adViewPager.getCurrentItem() + 1, true);
				if (mApp.isRun && !mApp.isDown) {
					mHandler.sendEmptyMessageDelayed(0, sleepTime);
				}
			} else if (msg.what == 1) {
				if (mApp.isRun && !mApp.isDown) {
					mHandler.sendEmptyMessageDelayed(0, sleepTime);
				}
			}
			// Returning false lets the handler go on to its default message handling.
			return false;
		}
	});

	private void stopPlay() {
		// Only a carousel with more than one ad has a timer; removeCallbacksAndMessages(null)
		// clears every pending message on this handler.
		if (shopAdBean != null && shopAdBean.getData().size() > 1) {
			mApp.isRun = false;
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private void startPlay() {
		// Stopping first keeps to one self-rescheduling chain; two chains would page twice per
		// interval.
		stopPlay();
		if (shopAdBean != null && shopAdBean.getData().size() > 1) {
			mApp.isRun = true;
			mHandler.sendEmptyMessageDelayed(0, sleepTime);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.topRightMenu) {
			// show menu
			new ShopMenuPopup(getActivity()).show(topRightMenu);
		} else if (v.getId() == R.id.tvCity) {
			// The result comes back in onActivityResult under request code 10001.
			startActivityForResult(CityActivity.createIntent(getActivity(), true), 10001);
		} else if (v.getId() == R.id.ivProList) {
			// product list
			startActivity(ProductsActivity.createIntent(getActivity(), "", null, ""));
		} else if (v.getId() == R.id.ivHistory) {
			// history
			startActivity(HistoryActivity.createIntent(getActivity()));
		} else if (v.getId() == R.id.ivMyFav) {
			// favorite
			startActivity(FavsActivity.createIntent(getActivity()));
		} else if (v.getId() == R.id.ivComment) {
			// comment
			startActivity(ShopComtActivity.createIntent(getActivity()));
		} else if (v.getId() == R.id.searchInput) {
			// input
			startActivity(SearchActivity.createIntent(getActivity()));
		}
	}

	private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int page) {
			// Maps the looping page index to the real ad: with 3 ads, page 7 gives 7 % 3 = 1, so
			// dot 1 is lit and all others reset.
			int position = page % adAdapter.getRealCount();
			for (int i = 0; i < ivPoints.length; i++) {
				ivPoints[position].setImageResource(R.drawable.shop_ad_point_s);
				if (position != i) {
					ivPoints[i].setImageResource(R.drawable.shop_ad_point);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled city pick changes nothing.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case 10001:
			// update city name
			tvCity.setText(AccountUtil.getCRegionName(getActivity()));
			requestAd(true);
			requestRec(true);
			request(true, true);
			break;

		default:
			break;
		}
	}

	// baidu location准备
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location skips logging and saving but still stops the client and loads below.
			if (location != null) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());
				sb.append("\nCity : ");
				sb.append(location.getCity());
				sb.append("\nProvince : ");
				sb.append(location.getProvince());
				sb.append("\nStreet : ");
				sb.append(location.getStreet());
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
					sb.append("\ndirection : ");
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append(location.getDirection());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append("\noperationers : ");
					sb.append(location.getOperators());
				}
				// The built text goes only to the log.
				Log.i("locdebug", sb.toString());
				// City, latitude and longitude are stored as strings under the keys shown.
				// save location info
				SpUtil.setInfo(getActivity(), "city_name", location.getCity());
				SpUtil.setInfo(getActivity(), "latitude", String.valueOf(location.getLatitude()));
				SpUtil.setInfo(getActivity(), "longtitude", String.valueOf(location.getLongitude()));
				// save power on data
				App.getInstance().savePoweron(location);
			}
			// stop location
			if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.stop();
	            mLocationClient = null;
			}
			
			// Loads with whatever location is stored by now, including after a null fix.
			request();
		}
	}

	/**
	 * 存储店铺信息
	 * 
	 * @param result
	 */
	private void saveShopData(String result) {
		// After storing the response the record is read back into cache1 so later freshness checks
		// use the saved record.
		CacheDao dao = new CacheDao(getActivity());
		dao.addInfo("shop", result);
		cache1 = dao.queryInfoByKey("shop");
		dao.close();
	}

	/**
	 * 存储店铺推荐信息
	 * 
	 * @param result
	 */
	private void saveShopRecData(String result) {
		// Same write-then-reload pattern as saveShopData, for the recommend cache.
		CacheDao dao = new CacheDao(getActivity());
		dao.addInfo("shop_rec", result);
		cache2 = dao.queryInfoByKey("shop_rec");
		dao.close();
	}

	/**
	 * 存储广告信息
	 * 
	 * @param result
	 */
	private void saveAdData(String result) {
		// Same write-then-reload pattern, for the ad cache.
		CacheDao dao = new CacheDao(getActivity());
		dao.addInfo("ad", result);
		cache3 = dao.queryInfoByKey("ad");
		dao.close();
	}

	/**
	 * 读取缓存信息
	 * 
	 */
	private void readCacheData() {
		// Each lookup returns null when the key has no stored record, which the load paths treat
		// as no cache.
		CacheDao dao = new CacheDao(getActivity());
		cache1 = dao.queryInfoByKey("shop");
		cache2 = dao.queryInfoByKey("shop_rec");
		cache3 = dao.queryInfoByKey("ad");
		dao.close();
	}

	/**
	 * Pull-to-refresh always skips the caches and shows no progress dialog, since the list's own
	 * indicator covers the market request.
	 */
	@Override
	public void onRefresh() {
		requestAd(true);
		requestRec(true);
		request(false, true);
	}

}
