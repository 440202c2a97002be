/*
 * Shows a community screen whose pull-to-refresh list holds a nearby-services section, a forum
 * section and an advertisement header, each fetched by HTTP POST and stored in a local cache.
 * onCreateView loads the three cached records, builds the views, then issues the ad, nearby and
 * forum requests; each request reads its cache unless a refresh is asked for, and each parse
 * writes its section into the shared map and re-caches the raw response. Nothing is requested
 * until a community id is stored; with none, the nearby request opens a dialog whose OK button
 * starts community selection, and a changed selection clears the map and reloads.
 */
package com.solmelix.baizhehui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AdActivity;
import com.solmelix.baizhehui.activity.CommunitySelectActivity;
import com.solmelix.baizhehui.activity.CommunitySelectRegionActivity;
import com.solmelix.baizhehui.adapter.CircleAdAdapter;
import com.solmelix.baizhehui.adapter.CircleListAdapter;
import com.solmelix.baizhehui.bean.CacheBean;
import com.solmelix.baizhehui.bean.CircleBaseBean;
import com.solmelix.baizhehui.bean.CircleForumBean;
import com.solmelix.baizhehui.bean.NearByBean;
import com.solmelix.baizhehui.bean.ShopAdBean;
import com.solmelix.baizhehui.bean.ShopAdDataBean;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.CircleParse;
import com.solmelix.baizhehui.logic.ShopParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.popup.CirclePopup;
import com.solmelix.baizhehui.refresh.PullToRefreshBase;
import com.solmelix.baizhehui.refresh.PullToRefreshListView;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.views.CircleFlowIndicator;
import com.solmelix.baizhehui.views.ViewFlow;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CircleFragment extends Fragment implements View.OnClickListener,OnOkButtonClickListener,PullToRefreshBase.OnRefreshListener{
	
	private ImageView category;
	private TextView tvTitle;
	private PullToRefreshListView refreshListView;
	private ListView lvCatgs;
	private CircleListAdapter adapter;
	
	private LinearLayout headContainer;
	private LinearLayout head;
	private FrameLayout adView;
	private FrameLayout adFlowView;
	private ViewFlow vfAds;
	private LinearLayout vfIndiclay;
	private CircleAdAdapter adAdapter;
	private ImageView oneImage;
	
	/**
	 * Sections keyed by label; the same map object is handed to the adapter after every change, so
	 * the list rows always reflect its latest contents.
	 */
	private Map<String,List<CircleBaseBean>> maps = new HashMap<String, List<CircleBaseBean>>();
	/**
	 * Cached records for the nearby, forum and ad responses, stored under the keys "nearBy",
	 * "circle" and "ad"; null when nothing has been stored yet.
	 */
	private CacheBean cache1;
	private CacheBean cache2;
	private CacheBean cache3;
	/**
	 * Community id selected for this screen; while it is empty the nearby, forum and ad requests
	 * make no HTTP call.
	 */
	private String oldCommunityId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_circle, container, false);
		// Caches are read before any request so the first requests below can be served from them.
		readCacheData();
		initView(v);
		initListHead(inflater);
		initData();
		initAction();
		requestAd();
		requestNearBy(true, false);
		requestCircleForum(true, false);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the nearby record's add time decides staleness; when it is overtime all three
		// sections are fetched again with isRefresh true, bypassing the caches.
		if(cache1!=null&&ResourceUtils.isOvertime(cache1.getAddTime())){
			requestAd();
			requestNearBy(true, true);
			requestCircleForum(true, true);
		}
	}

	private void initView(View view){
		category = (ImageView) view.findViewById(R.id.category);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		refreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		// The list inside the pull-to-refresh wrapper; the adapter and header view are attached to
		// this inner list.
		lvCatgs = refreshListView.getRefreshableView();
	}
	
	private void initData(){
		adapter = new CircleListAdapter(getActivity());
		lvCatgs.setAdapter(adapter);
		
		// The stored community id is kept as the baseline that onActivityResult compares against
		// to detect a change.
		oldCommunityId = AccountUtil.getCircleCommunityId(getActivity());
		String communityName = AccountUtil.getCircleCommunityName(getActivity());
		if(!TextUtils.isEmpty(oldCommunityId)){
			tvTitle.setText(communityName);
		}
	}
	
	private void initAction(){
		category.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		refreshListView.setOnRefreshListener(this);
	}
	
	private void initListHead(LayoutInflater in){
		// headContainer is added to the list empty; the ad and forum header in head is only placed
		// inside it after the first successful forum parse.
		headContainer = (LinearLayout) in.inflate(R.layout.head_base, null);
		head = (LinearLayout) in.inflate(R.layout.head_circle_list, null);
		
		adView = (FrameLayout) head.findViewById(R.id.adView);
		adFlowView = (FrameLayout) head.findViewById(R.id.adFlowView);
		vfAds = (ViewFlow) head.findViewById(R.id.vfAds);
		vfIndiclay = (LinearLayout) head.findViewById(R.id.vfIndiclay);
		oneImage = (ImageView) head.findViewById(R.id.oneImage);
		adAdapter = new CircleAdAdapter(getActivity());
		// Passing false makes the header row not selectable in the list.
		lvCatgs.addHeaderView(headContainer,null,false);
	}
	
	/**
	 * With isRefresh false a stored nearby record is parsed instead of calling the server;
	 * isShowDialog chooses whether a modal progress dialog covers the load, and a network error
	 * only shows a message.
	 */
	private void requestNearBy(boolean isShowDialog,final boolean isRefresh){
		if(TextUtils.isEmpty(oldCommunityId)){
			// Passing this makes onOkButtonClick run when the dialog's OK button is pressed,
			// opening community selection.
			DialogUtils.getInstance().showOkNoCancelDialog(getActivity(), R.string.nearby_no_select_dialog_msg, this);
		}else{
			if(!isRefresh && ResourceUtils.isHasCache(cache1)){
				parseNearBy(cache1.getContent(), isRefresh);
			}else if (!NetworkUtils.isConnect(getActivity())) {
				DialogUtils.getInstance().showOkDialog(getActivity(), R.string.dialog_title, R.string.network_error);
			}else {
				if (isShowDialog) {
					DialogUtils.getInstance().showProgressDialog(getActivity());
				}
				
				String url = Constant.URL_BASE + "/near/listNearServiceCatg";
				RequestParams params = new RequestParams();
				HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Only a 200 response with a body is parsed; the progress dialog is closed
						// in every case.
						if (statusCode == 200) {
							if (responseBody != null) {
								parseNearBy(new String(responseBody), isRefresh);
							}
						}
						DialogUtils.getInstance().closeProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						DialogUtils.getInstance().closeProgressDialog();
					}
				});
			}
		}
	}
	
	private void parseNearBy(String result,boolean isRefresh){
		NearByBean bean = CircleParse.parseNearBy(result);
		// A response is accepted only when its code is the string "0"; otherwise the map, the
		// cache and the chained forum request are left untouched.
		if(bean!=null&&!TextUtils.isEmpty(bean.getCode())&&bean.getCode().equals("0")){
			List<CircleBaseBean> baseBeans = new ArrayList<CircleBaseBean>();
			baseBeans.addAll(bean.getData());
			maps.put("周边", baseBeans);
			adapter.setMaps(maps);
			
			saveNearByData(result);
			
			if(isRefresh){
				// After a refreshed nearby load, the forum section is fetched again so both
				// sections come from the same refresh.
				requestCircleForum(true,true);
			}
		}
	}
	
	/**
	 * Works like requestNearBy but also ends the pull-to-refresh animation on every path,
	 * including when no community is selected or the network is down.
	 */
	private void requestCircleForum(boolean isShowDialog,final boolean isRefresh){
		if(!TextUtils.isEmpty(oldCommunityId)){
			if(!isRefresh && ResourceUtils.isHasCache(cache2)){
				parseCircleForum(cache2.getContent());
			}else if (!NetworkUtils.isConnect(getActivity())) {
				DialogUtils.getInstance().showOkDialog(getActivity(), R.string.dialog_title, R.string.network_error);
				refreshListView.onRefreshComplete();
			}else {
				if (isShowDialog) {
					DialogUtils.getInstance().showProgressDialog(getActivity());
				}
				
				String url = Constant.URL_BASE + "/circle/listCircleForum";
				RequestParams params = new RequestParams();
				// The circle, region, sub-region and community ids are read from the account store
				// at request time, so a new selection is sent without rebuilding anything here.
				params.put("circle_id", AccountUtil.getCircleId(getActivity()));
				params.put("region_id", AccountUtil.getRegionId(getActivity()));
				params.put("c_region_id", AccountUtil.getCRegionId(getActivity()));
				params.put("c_community_id", AccountUtil.getCircleCommunityId(getActivity()));
				
				HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							if (responseBody != null) {
								parseCircleForum(new String(responseBody));
							}
						}
						DialogUtils.getInstance().closeProgressDialog();
						refreshListView.onRefreshComplete();
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						DialogUtils.getInstance().closeProgressDialog();
						refreshListView.onRefreshComplete();
					}
				});
			}
		}else{
			refreshListView.onRefreshComplete();
		}
	}
	
	private void parseCircleForum(String result){
		CircleForumBean bean = CircleParse.parseCircleForum(result);
		if(bean!=null&&!TextUtils.isEmpty(bean.getCode())&&bean.getCode().equals("0")){
			List<CircleBaseBean> baseBeans = new ArrayList<CircleBaseBean>();
			baseBeans.addAll(bean.getData());
			maps.put("论坛", baseBeans);
			adapter.setMaps(maps);
			
			saveCircleData(result);
			
			// The header view is attached only once; later forum loads find a child already
			// present and skip the add.
			if(headContainer.getChildCount()==0){
				headContainer.addView(head);
			}
		}
	}
	
	/**
	 * Unlike the other requests, a stored ad record is shown first and the server is still always
	 * called, so cached ads appear at once and are then replaced by the response.
	 */
	private void requestAd(){
		if(!TextUtils.isEmpty(oldCommunityId)){
			if(ResourceUtils.isHasCache(cache3)){
				parseAd(cache3.getContent());
			}
			String url = Constant.URL_BASE + "/ad/listAdvertisement";
			RequestParams params = new RequestParams();
			HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// No status check is made here; any non-null body is handed to parseAd, which
					// keeps only responses whose code is "0".
					if (responseBody != null) {
						parseAd(new String(responseBody));
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		}
	}
	
	private void parseAd(String result){
		ShopAdBean shopAdBean = ShopParse.parseAd(result);
		if(shopAdBean!=null&&!TextUtils.isEmpty(shopAdBean.getCode())&&shopAdBean.getCode().equals("0")){
			setAdView(shopAdBean.getData());			
			saveAdData(result);
		}
	}
	
	/**
	 * Zero items hides the ad area, one item shows a single image, and more than one builds a
	 * rotating flow with a dot indicator.
	 */
	private void setAdView(List<ShopAdDataBean> items){
		if (items == null || items.size() == 0) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			
			int size = items.size();
			if(size==1){
				oneImage.setVisibility(View.VISIBLE);
				adFlowView.setVisibility(View.GONE);
				
				String imageUrl = items.get(0).getImage();
				// A blank image url, or the literal text "null", falls back to a built-in drawable
				// and sets no click listener.
				if(!TextUtils.isEmpty(imageUrl)&&!imageUrl.equals("null")){
					// The ad id rides on the view's tag so the click listener can read it back
					// from v when opening the ad screen.
					oneImage.setTag(items.get(0).getAd_id());
					ImageLoader.getInstance().displayImage(imageUrl, oneImage, ImageManager.options2);
					oneImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(AdActivity.createIntent(getActivity(), v.getTag().toString()));
						}
					});
				}else{
					oneImage.setImageResource(R.drawable.actionbar_bg);
				}
			}else if(size>1){
				// The old indicator is removed before a new one is added, so repeated ad loads
				// leave one indicator in the layout.
				vfIndiclay.removeAllViews();
				adAdapter = new CircleAdAdapter(getActivity());
				adAdapter.setItems(items);
				vfAds.setmSideBuffer(items.size());
				vfAds.setAdapter(adAdapter);
				// The flow advances every 5000 ms.
				vfAds.setTimeSpan(5000);
				// The first selection is a large multiple of the item count; with 3 ads it is
				// 3000.
				vfAds.setSelection(items.size() * 1000);
				// The timer is stopped before it is started so that a reload begins a fresh timer
				// cycle.
				vfAds.stopAutoFlowTimer();
				vfAds.startAutoFlowTimer();
				CircleFlowIndicator vfindic = new CircleFlowIndicator(getActivity());
				vfindic.setPadding(2, 2, 2, 2);
				// The first three arguments name dimension resources for dot radius, spacing and
				// active-dot radius.
				vfindic.setProperty(R.dimen.shop_ad_radius, R.dimen.shop_ad_circle_separation, R.dimen.shop_ad_active_radius, 0, false);
				vfIndiclay.addView(vfindic);
				vfAds.setFlowIndicator(vfindic);
				
				oneImage.setVisibility(View.GONE);
				adFlowView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.category){
			new CirclePopup(getActivity(),this).show(category);
		}else if(v.getId()==R.id.tvTitle){
			// Located users pick a community directly; others go through region selection first;
			// both return under request code 10003.
			if(AccountUtil.isLocation(getActivity())){
				startActivityForResult(CommunitySelectActivity.createIntent(getActivity(),"circle"), 10003);
			}else{
				startActivityForResult(CommunitySelectRegionActivity.createIntent(getActivity(),"circle"), 10003);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 10003){
				String communityName = AccountUtil.getCircleCommunityName(getActivity());
				if(!TextUtils.isEmpty(communityName)){
					tvTitle.setText(communityName);
				}
				String newCommunityId = AccountUtil.getCircleCommunityId(getActivity());
				// Only a changed community triggers a reload; the nearby request runs with
				// isRefresh true, so its success also reloads the forum section.
				if(!oldCommunityId.equals(newCommunityId)){
					this.oldCommunityId = newCommunityId;
					// Drops the previous community's sections so they are not shown beside the new
					// ones; the adapter is told at once, since its rows read the map.
					maps.clear();
					adapter.setMaps(maps);
					requestAd();
					requestNearBy(true, true);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onOkButtonClick() {
		if(AccountUtil.isLocation(getActivity())){
			startActivityForResult(CommunitySelectActivity.createIntent(getActivity(),"circle"), 10003);
		}else{
			startActivityForResult(CommunitySelectRegionActivity.createIntent(getActivity(),"circle"), 10003);
		}
	}

	/**
	 * Each save writes the raw response and reads the record back, so the field holds the stored
	 * content together with its add time, which onResume checks.
	 */
	private void saveNearByData(String result){
		CacheDao dao = new CacheDao(getActivity());
		dao.addInfo("nearBy", result);
		cache1 = dao.queryInfoByKey("nearBy");
		dao.close();
	}
	
	private void saveCircleData(String result){
		CacheDao dao = new CacheDao(getActivity());
		dao.addInfo("circle", result);
		cache2 = dao.queryInfoByKey("circle");
		dao.close();
	}
	
	private void saveAdData(String result){
		CacheDao dao = new CacheDao(getActivity());
		dao.addInfo("ad", result);
		cache3 = dao.queryInfoByKey("ad");
		dao.close();
	}
	
	private void readCacheData(){
		CacheDao dao = new CacheDao(getActivity());
		cache1 = dao.queryInfoByKey("nearBy");
		cache2 = dao.queryInfoByKey("circle");
		cache3 = dao.queryInfoByKey("ad");
		dao.close();
	}

	@Override
	public void onRefresh() {
		requestAd();
		requestNearBy(false, true);
		requestCircleForum(false, true);
	}
}
