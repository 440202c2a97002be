/*
 * Shows a paged, pull-to-refresh list of goods from the server's "/pindan/listGoods" endpoint.
 * Above the list sits a header with ads and four shortcut images, and below it a load-more footer.
 * onCreateView builds the views and reads cached list and ad responses from CacheDao, then
 * requests both. Each successful parse updates the views and writes the response back to the
 * cache. The page number and the footer's presence come from each response, and scrolling to the
 * bottom fetches the next page while the footer is attached. Choosing a new community reloads
 * everything, and clicks open other screens, some only after login.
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
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AdActivity;
import com.solmelix.baizhehui.activity.CommunitySelectActivity;
import com.solmelix.baizhehui.activity.CommunitySelectRegionActivity;
import com.solmelix.baizhehui.activity.LoginActivity;
import com.solmelix.baizhehui.activity.OpenSpellActivity;
import com.solmelix.baizhehui.activity.SpellFriendActivity;
import com.solmelix.baizhehui.activity.SpellMyActivity;
import com.solmelix.baizhehui.activity.SpellNearbyActivity;
import com.solmelix.baizhehui.activity.SpellVillageActivity;
import com.solmelix.baizhehui.adapter.CircleAdAdapter;
import com.solmelix.baizhehui.adapter.SpellListAdapter;
import com.solmelix.baizhehui.bean.CacheBean;
import com.solmelix.baizhehui.bean.ShopAdBean;
import com.solmelix.baizhehui.bean.ShopAdDataBean;
import com.solmelix.baizhehui.bean.SpellListBean;
import com.solmelix.baizhehui.db.CacheDao;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.ShopParse;
import com.solmelix.baizhehui.logic.SpellListParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.popup.SpellPopup;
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

import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own listener for clicks, scrolling, pull-to-refresh and the OK button of the
 * no-community dialog, so onOkButtonClick here serves only that dialog; the login dialog uses its
 * own anonymous listener.
 */
public class SpellListFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, OnOkButtonClickListener, PullToRefreshBase.OnRefreshListener {

	private PullToRefreshListView refreshListView;
	private ListView lvLists;
	private SpellListAdapter adapter;
	/**
	 * cache1 holds the list response stored under key "spell" and cache2 the ad response under key
	 * "ad"; either may be null when nothing is stored.
	 */
	private CacheBean cache1, cache2;
	/**
	 * headContainer is the real list header and starts empty; head is put into it only after the
	 * first successful list parse, so the ads and shortcut images stay hidden until then.
	 */
	private LinearLayout headContainer;
	private LinearLayout head;
	private FrameLayout adView;
	private FrameLayout adFlowView;
	private ViewFlow vfAds;
	private LinearLayout vfIndiclay;
	private CircleAdAdapter adAdapter;
	private ImageView oneImage;
	private ImageView ivPindan1, ivPindan2, ivPindan3, ivPindan4;
	private TextView tvTitle;
	private ImageView category, openSpellBtn;
	/**
	 * foot holds footContent only while more pages remain, and the scroll listener checks its
	 * child count to decide whether paging is possible.
	 */
	private LinearLayout foot;
	private RelativeLayout footContent;
	private TextView tvload;
	private LinearLayout progresslay;
	//当前页码
	private int pageNum = 1;
	/**
	 * Set while a load-more request is in flight so repeated idle scroll events at the bottom
	 * cannot start overlapping page requests; both callbacks clear it.
	 */
	private boolean loadingMore = false;
	/**
	 * Community id in use at the last load; onActivityResult compares against it to decide whether
	 * to reload.
	 */
	private String oldCommunityId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// readCacheData runs first so cached content can be shown at once, and the header and
		// footer are added before initData sets the adapter, which older ListView versions
		// require.
		View v = inflater.inflate(R.layout.fragment_spell_list, container, false);
		readCacheData();
		initView(v);
		initListHead(inflater);
		addFooter(inflater);
		initData();
		initAction();
		
		// Not a refresh, so a cached list is shown without a network call, while ads are always
		// fetched.
		requestLists(true, false);
		requestAd();
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when a cached list exists and ResourceUtils reports its add time as
		// overtime; with no cache nothing happens here.
		if(cache1!=null&&ResourceUtils.isOvertime(cache1.getAddTime())){
			requestLists(true, true);
			requestAd();
		}
	}
	
	private void initView(View v){
		tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		category = (ImageView) v.findViewById(R.id.category);
		openSpellBtn = (ImageView) v.findViewById(R.id.openSpellBtn);
		refreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		lvLists = refreshListView.getRefreshableView();
	}
	
	private void initData(){
		adapter = new SpellListAdapter(getActivity());
		lvLists.setAdapter(adapter);
		// An empty id leaves the title text from the layout in place.
		oldCommunityId = AccountUtil.getSpellCommunityId(getActivity());
		if(!TextUtils.isEmpty(oldCommunityId)){
			tvTitle.setText(AccountUtil.getSpellCommunityName(getActivity()));
		}
	}
	
	private void initAction(){
		category.setOnClickListener(this);
		ivPindan1.setOnClickListener(this);
		ivPindan2.setOnClickListener(this);
		ivPindan3.setOnClickListener(this);
		ivPindan4.setOnClickListener(this);
		openSpellBtn.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		lvLists.setOnScrollListener(this);
		refreshListView.setOnRefreshListener(this);
	}
	
	private void initListHead(LayoutInflater in){
		headContainer = (LinearLayout) in.inflate(R.layout.head_base, null);
		head = (LinearLayout) in.inflate(R.layout.head_spell_list, null);
		adView = (FrameLayout) head.findViewById(R.id.adView);
		adFlowView = (FrameLayout) head.findViewById(R.id.adFlowView);
		vfAds = (ViewFlow) head.findViewById(R.id.vfAds);
		vfIndiclay = (LinearLayout) head.findViewById(R.id.vfIndiclay);
		oneImage = (ImageView) head.findViewById(R.id.oneImage);
		ivPindan1 = (ImageView) head.findViewById(R.id.ivPindan1);
		ivPindan2 = (ImageView) head.findViewById(R.id.ivPindan2);
		ivPindan3 = (ImageView) head.findViewById(R.id.ivPindan3);
		ivPindan4 = (ImageView) head.findViewById(R.id.ivPindan4);
		
		adAdapter = new CircleAdAdapter(getActivity());
		// Added empty and not selectable; parseLists fills it later.
		lvLists.addHeaderView(headContainer, null, false);
	}
	
	private void addFooter(LayoutInflater in){
		foot = (LinearLayout) in.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) in.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// Starts empty; showOrHideFoot decides whether the load-more content is attached.
		lvLists.addFooterView(foot, null, false);
	}
	/**
	 * isShowDialog controls the modal progress dialog, and isRefresh forces a network fetch even
	 * when a cached list exists. A fresh load always asks for page 1 and replaces the adapter
	 * data, which restarts paging.
	 */
	private void requestLists(boolean isShowDialog, boolean isRefresh){
		if (!isRefresh && ResourceUtils.isHasCache(cache1)) {
			parseLists(cache1.getContent());
		} else {
			// When offline, an error dialog is shown and any pull-to-refresh animation is ended so
			// the list is not left stuck refreshing.
			if (!NetworkUtils.isConnect(getActivity())) {
				DialogUtils.getInstance().showOkDialog(getActivity(),
						R.string.dialog_title, R.string.network_error);
				refreshListView.onRefreshComplete();
				return;
			}
			if (isShowDialog) {
				DialogUtils.getInstance().showProgressDialog(getActivity());
			}
			String url = Constant.URL_BASE + "/pindan/listGoods";
			RequestParams params = createParams(1);
			HttpUtils.post(url, params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Bodies with a status other than 200 are ignored, but the dialog and refresh
					// indicator are closed in every case.
					if (statusCode == 200) {
						if (responseBody != null) {
							parseLists(new String(responseBody));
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
	}
	
	/**
	 * Handles both cached and network text and accepts only code "0". pageNum and totalPage are
	 * read from the response; for example page 1 of 3 gives 3 > 1, so the footer is shown. Cached
	 * text passing through here is written back by saveSpellData too.
	 */
	private void parseLists(String result){
		SpellListBean bean = SpellListParse.parseSpellList(result);
		if(bean!=null&&!TextUtils.isEmpty(bean.getCode())&&bean.getCode().equals("0")){
			adapter.setDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage>pageNum);
			if(headContainer.getChildCount()==0){
				headContainer.addView(head);
			}
			saveSpellData(result);
		}
	}
	
	/**
	 * The footer shows either the load text or the progress row; INVISIBLE keeps its height
	 * unchanged.
	 */
	private void updateFootView(boolean loading){
		if (loading) {
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Clearing first keeps footContent from being added twice, which would throw because a view
	 * can have only one parent.
	 */
	private void showOrHideFoot(boolean show){
		foot.removeAllViews();
		if (show) {
			foot.addView(footContent);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // Checked only when scrolling stops. getCount includes the header and footer, so the last
		 // position is the footer; a footer with no children means there are no further pages.
		 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
	        	if (view.getLastVisiblePosition() == view.getCount() - 1) {
	        		if (!loadingMore&&foot.getChildCount()>0) {
	        			loadingMore = true;
						updateFootView(true);
	        			loadMoreLists();
	        		}
	        	}
	    }
	}
	
	/**
	 * Asks for pageNum + 1 but leaves pageNum to the response, so a failed request keeps it
	 * unchanged and the next bottom scroll asks for the same page again.
	 */
	private void loadMoreLists(){
		String url = Constant.URL_BASE + "/pindan/listGoods";
		RequestParams params = createParams(pageNum + 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Unlike requestLists, the status code is not checked here.
					if (responseBody != null) {
						parseMoreLists(new String(responseBody));
					}
					DialogUtils.getInstance().closeProgressDialog();
					loadingMore = false;
					updateFootView(false);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					DialogUtils.getInstance().closeProgressDialog();
					loadingMore = false;
					updateFootView(false);
				}
				
			});
	}
	
	/**
	 * Appends instead of replacing and does not cache, so the cache only holds first-page
	 * responses. Example with 3 pages: after page 2, pageNum is 2 and the footer stays; after page
	 * 3, 3 > 3 is false and the footer is removed.
	 */
	private void parseMoreLists(String result){
		SpellListBean bean = SpellListParse.parseSpellList(result);
		if(bean!=null&&!TextUtils.isEmpty(bean.getCode())&&bean.getCode().equals("0")){
			adapter.addDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage>pageNum);
		}
	}
	/**
	 * Only the page number is set here; no other parameter goes with the request.
	 */
	private RequestParams createParams(int page) {
		RequestParams params = new RequestParams();
		params.put("pageNumber", page);  
		return params;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.category){
			SpellPopup popup = new SpellPopup(getActivity());
			popup.show(category);
		}else if(v.getId() == R.id.ivPindan1){
			String communityId = AccountUtil.getSpellCommunityId(getActivity());
			// Without a chosen community, an OK/Cancel dialog is shown with this fragment as
			// listener, so OK leads to onOkButtonClick and the community picker.
			if(TextUtils.isEmpty(communityId)){
				DialogUtils.getInstance().showOkCancelDialog(getActivity(), R.string.nearby_no_select_dialog_msg, this);
			}else{
				startActivity(SpellVillageActivity.createIntent(getActivity(), ""));
			}
		}else if(v.getId() == R.id.ivPindan2){
			startActivity(SpellNearbyActivity.createIntent(getActivity(), ""));
		}else if(v.getId() == R.id.ivPindan3){
			if(!AccountUtil.isLogin(getActivity())){
				showLoginDialog();
			}else{
				startActivity(SpellFriendActivity.createIntent(getActivity()));
			}
		}else if(v.getId() == R.id.ivPindan4){
			if(!AccountUtil.isLogin(getActivity())){
				showLoginDialog();
			}else{
				startActivity(SpellMyActivity.createIntent(getActivity()));
			}
		}else if(v.getId() == R.id.openSpellBtn){
			if(!AccountUtil.isLogin(getActivity())){
				showLoginDialog();
			}else{
				startActivity(OpenSpellActivity.createIntent(getActivity(),null));
			}
		}else if(v.getId() == R.id.tvTitle){
			// isLocation picks which picker opens; both use request code 10003, which
			// onActivityResult handles.
			if(AccountUtil.isLocation(getActivity())){
				startActivityForResult(CommunitySelectActivity.createIntent(getActivity(), "spell"), 10003);
			}else{
				startActivityForResult(CommunitySelectRegionActivity.createIntent(getActivity(), "spell"), 10003);
			}
		}
	}
	
	private void showLoginDialog(){
		DialogUtils.getInstance().showNoLoginDialog(getActivity(), new OnOkButtonClickListener() {
			
			@Override
			public void onOkButtonClick() {
				// onActivityResult takes no action for request code 10010.
				startActivityForResult(LoginActivity.createIntent(getActivity(), false), 10010);
			}
		});
	}
    private void requestAd(){
		// Cached ads are shown first and the network request still runs; a successful response
		// replaces both the view and the cache, while a failure leaves the cached view as it is.
		if (ResourceUtils.isHasCache(cache2)) {
            parseAd(cache2.getContent());
        }
    	String url = Constant.URL_BASE + "/ad/listAdvertisement";
    	RequestParams params = new RequestParams();
    	HttpUtils.post(url, params, new AsyncHttpResponseHandler(){

    			@Override
    			public void onSuccess(int statusCode, Header[] headers,
    					byte[] responseBody) {
    				// The status code is not checked before parsing.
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
	private void parseAd(String result){
		ShopAdBean shopAdBean = ShopParse.parseAd(result);
		if(shopAdBean!=null&&!TextUtils.isEmpty(shopAdBean.getCode())&&shopAdBean.getCode().equals("0")){
			setAdView(shopAdBean.getData());
			saveAdData(result);
		}
	}
	
    /**
     * Null or empty input hides the ad area, one item uses the static image, and two or more use
     * the auto-flowing ViewFlow.
     */
    private void setAdView(List<ShopAdDataBean> items){
    	if (items == null || items.size() == 0) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			int size = items.size();
			if (size == 1) {
				oneImage.setVisibility(View.VISIBLE);
				adFlowView.setVisibility(View.GONE);
				String imageUrl = items.get(0).getImage();
				// A literal "null" string is treated like a missing URL and gets a fallback
				// drawable with no new click listener.
				if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("null")) {
					oneImage.setImageResource(R.drawable.actionbar_bg);
				} else {
					// The ad id rides in the view tag so the click handler reads it from the
					// clicked view.
					oneImage.setTag(items.get(0).getAd_id());
					ImageLoader.getInstance().displayImage(imageUrl,
							oneImage, ImageManager.options2);
					oneImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(AdActivity.createIntent(getActivity(), v.getTag().toString()));
						}
					});
				}
			} else if (size > 1) {
				// Old indicators are removed so repeated calls, such as cached ads followed by
				// network ads, do not stack indicators.
				vfIndiclay.removeAllViews();
				adAdapter = new CircleAdAdapter(getActivity());
				adAdapter.setItems(items);
				vfAds.setmSideBuffer(items.size());
				vfAds.setAdapter(adAdapter);
				vfAds.setTimeSpan(5000L);
				// Starts at a large multiple of the item count, so 3 ads start at position 3000,
				// far from position zero.
				vfAds.setSelection(items.size() * 1000);
				// Stop then start resets the timer on each call, using the 5000 ms span set above.
				vfAds.stopAutoFlowTimer();
				vfAds.startAutoFlowTimer();

				CircleFlowIndicator vfindic = new CircleFlowIndicator(
						getActivity());
				vfindic.setPadding(2, 2, 2, 2);
				vfindic.setProperty(R.dimen.shop_ad_radius,
						R.dimen.shop_ad_circle_separation,
						R.dimen.shop_ad_active_radius, 0, false);
				vfIndiclay.addView(vfindic);
				vfAds.setFlowIndicator(vfindic);
				oneImage.setVisibility(View.GONE);
				adFlowView.setVisibility(View.VISIBLE);
			}
		}
    }
    
	/**
	 * Writes under key "spell" and then re-reads the entry, so cache1 holds the stored record with
	 * the add time that onResume checks.
	 */
	private void saveSpellData(String result) {
		CacheDao dao = new CacheDao(getActivity()); 
		dao.addInfo("spell", result);
		cache1 = dao.queryInfoByKey("spell");
		dao.close();
	}

	private void saveAdData(String result) {
		CacheDao dao = new CacheDao(getActivity()); 
		dao.addInfo("ad", result);
		cache2 = dao.queryInfoByKey("ad");
		dao.close();
	}
	
	/**
	 * Runs before any request so requestLists and requestAd can fall back to cached text; either
	 * entry may come back null.
	 */
	private void readCacheData() {
		CacheDao dao = new CacheDao(getActivity()); 
		cache1 = dao.queryInfoByKey("spell");
		cache2 = dao.queryInfoByKey("ad");
		dao.close();
	}

	@Override
	public void onOkButtonClick() {
		// Opens the same community picker as a click on the title.
		if(AccountUtil.isLocation(getActivity())){
			startActivityForResult(CommunitySelectActivity.createIntent(getActivity(), "spell"), 10003);
		}else{
			startActivityForResult(CommunitySelectRegionActivity.createIntent(getActivity(), "spell"), 10003);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results go to super; an OK result is acted on only for request code 10003.
		if (resultCode != Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 10003) {
			String communityName = AccountUtil.getSpellCommunityName(getActivity());
			if(!TextUtils.isEmpty(communityName)){
				tvTitle.setText(communityName);
			}
			String newCommunityId = AccountUtil.getSpellCommunityId(getActivity());
			// Reloads only when the id actually changed; resetting pageNum and passing
			// isRefresh=true keeps the cached list of the old community from being shown.
			if(!oldCommunityId.equals(newCommunityId)){
				pageNum = 1;
				oldCommunityId = newCommunityId;
				requestAd();
				requestLists(true, true);
			}
		}
	}

	@Override
	public void onRefresh() {
		// No modal dialog during a pull; onRefreshComplete in the request callbacks ends the pull
		// state.
		requestLists(false, true);
		requestAd();
	}
}
