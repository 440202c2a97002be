/*
 * Lets the user pick a residential community from a paged server list and saves the pick for
 * whichever page opened this screen. onCreate builds the list with an empty header holder and
 * footer holder, then asks the nearby-community endpoint for page 1. Once a city is chosen through
 * the title, c_region_id is set and every later list, search and load-more request goes to the
 * region endpoint instead. The fields pageNum, loadingMore, searchKey and searchGeneration are
 * shared by all requests. The isFromPage extra decides which preference keys cacheAndBack writes
 * before the chosen bean is returned as the activity result.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.CommunitySelectAdapter;
import com.solmelix.baizhehui.bean.CityDataBean;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.CommunityBean;
import com.solmelix.baizhehui.bean.CommunityDataListBean;
import com.solmelix.baizhehui.logic.CommunitySelectParse;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 *	小区选择页
 */
public class CommunitySelectActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	//请求选择城市
	private static final int REQUEST_CHOOSE_CITY = 10000;
	
	private ImageView back;
	private TextView tvTitle;
	private TextView searchBtn;
	private ListView lvCommunity;
	private EditText searchInput;
	/**
	 * Empty-state view, handed to the adapter together with the list.
	 */
	private LinearLayout nodata;
	
	//listview相关	
	private LinearLayout foot;
	private LayoutInflater inflater;
	/**
	 * Loading row that showOrHideFoot puts into or takes out of foot; whether foot has a child is
	 * the only signal that more pages remain.
	 */
	private RelativeLayout footContent;
	private TextView tvload, tvFeedback;
	private LinearLayout progresslay, headContainer;
	private CommunitySelectAdapter adapter;
	/**
	 * Holds the page number the server last reported, not the one last requested, so load-more
	 * always asks for the page after the server's answer.
	 */
	private int pageNum = 1;
	/**
	 * Set when a load-more starts and cleared by any load-more or search completion, so a second
	 * scroll to the bottom cannot start a parallel request.
	 */
	private boolean loadingMore = false;
	/**
	 * Bumped by each search, so a load-more answer for an earlier search is ignored.
	 */
	private int searchGeneration = 0;
	/**
	 * Sent as community_name in every list request, load-more included, so later pages stay
	 * filtered by the last search; the param builders turn null into "".
	 */
	private String searchKey;
	
	//header
	private LinearLayout head;
	private TextView tvMyCommunity;
	
	/**
	 * Compared against "my", "circle" and "spell" to choose which keys a pick is saved under and
	 * whether the server is told first.
	 */
	private String isFromPage = "";
	/**
	 * Null until a city is chosen; while empty, requests use the nearby (LBS) endpoint, otherwise
	 * the region endpoint.
	 */
	private String c_region_id;
	
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Intent intent = getIntent();
		if (intent != null) {
			isFromPage = intent.getStringExtra("isFromPage");
		}
		setContentView(R.layout.activity_community_select);
		initView();
		// The header and footer are added before initData sets the adapter, which older Android
		// versions require for addHeaderView and addFooterView.
		initListHead();
		addFooter();
		initData();
		initAction();
		requestCommunitys();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		lvCommunity = (ListView) findViewById(R.id.lvCommunity);
		searchInput = (EditText) findViewById(R.id.searchInput);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		tvFeedback = (TextView) findViewById(R.id.tvFeedback);
	}
	
	private void initData() {
		adapter = new CommunitySelectAdapter(this,lvCommunity,nodata);
		lvCommunity.setAdapter(adapter);
		// The title shows the stored region name and doubles as the button that opens the city
		// picker.
		tvTitle.setText(AccountUtil.getCRegionName(this));
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		lvCommunity.setOnItemClickListener(this);
		lvCommunity.setOnScrollListener(this);
	}

	/**
	 * Only the empty headContainer becomes the list header here; head is attached to it after the
	 * first successful page load, so the my-community row appears together with the list.
	 */
	private void initListHead(){  
        LayoutInflater in = getLayoutInflater();  
        headContainer = (LinearLayout) in.inflate(R.layout.head_base,null);  
		head = (LinearLayout) in.inflate(R.layout.head_community_select, null);
		tvMyCommunity = (TextView) head.findViewById(R.id.tvMyCommunity);
		String myCommunity = AccountUtil.getCommunityName(this);
		// The click listener is set only when a community name is stored, so with no own community
		// the row does nothing when tapped.
		if (!TextUtils.isEmpty(myCommunity)) {
			tvMyCommunity.setText(myCommunity);
			tvMyCommunity.setOnClickListener(this);
		}
		// Passing false for isSelectable keeps the header from being an item the user can pick,
		// and the header still takes position 0, which onItemClick offsets.
		lvCommunity.addHeaderView(headContainer, null, false);
	}	
	
	private void addFooter(){
		inflater = getLayoutInflater();
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// foot starts empty; the load-more row is only added once a response shows more pages.
		lvCommunity.addFooterView(foot, null, false);
	}
	
	/**
	 * Loads page 1 of nearby communities behind a progress dialog that is closed on both success
	 * and failure.
	 */
	private void requestCommunitys() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/community/listCommunityByLBS";
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					parseCommunitys(new String(arg2));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
		
	}

	/**
	 * Accepts only code "0"; the list is replaced, not appended. pageNumber and totalPage must be
	 * numeric strings for parseInt. Example: pageNumber "1" and totalPage "3" show the footer;
	 * after page 3 arrives, 3 > 3 is false and the footer is removed.
	 */
	private void parseCommunitys(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.setDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
				// head may be attached only once, since adding a view that already has a parent
				// throws IllegalStateException.
				if (headContainer.getChildCount() == 0) {
					headContainer.addView(head);
				}
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Load-more fires only when scrolling stops with the last position visible; getCount includes
	 * the header and footer, so with one header, 20 rows and the footer holder the last position
	 * is 21.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1) {   
			 // A child in foot means the last response reported more pages; loadingMore blocks a
			 // repeat while a request is pending.
			 if (!loadingMore&&foot.getChildCount()>0) {
				loadingMore = true;
				updateFootView(true);
				if (TextUtils.isEmpty(c_region_id)) {
					loadMoreCommunitys();
				} else {
					loadMoreRegionCommunitys();
				}
			}  
	    } 
	}

	/**
	 * Swaps text and spinner inside the footer row; INVISIBLE keeps each view's space so the row
	 * height stays the same.
	 */
	private void updateFootView(boolean loading) {
		if (loading) {
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOrHideFoot(boolean show) {
		// Clearing first keeps footContent from being added twice, which would throw because it
		// would already have a parent.
		foot.removeAllViews();
		if (show) {
			foot.addView(footContent);
		}
	}

	/**
	 * Requests the page after pageNum and records the current searchGeneration; a reply that
	 * arrives after a newer search returns without touching the list, and that search's own
	 * handler resets loadingMore and the footer instead.
	 */
	private void loadMoreCommunitys() {
		String url = Constant.URL_BASE + "/community/listCommunityByLBS";
		RequestParams params = createParams(pageNum + 1);
		final int generation = searchGeneration;
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					// Example: generation 0 is captured, the user searches and searchGeneration
					// becomes 1, so the old page is not appended to the new results.
					if (generation != searchGeneration) {
						return;
					}
					if (arg2 != null) {
						parseMoreCommunitys(new String(arg2));
					}
					DialogUtils.getInstance().closeProgressDialog();
					loadingMore = false;
					updateFootView(false);
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					if (generation != searchGeneration) {
						return;
					}
					DialogUtils.getInstance().closeProgressDialog();
					loadingMore = false;
					updateFootView(false);
				}
		});
	}

	/**
	 * Appends rather than replaces, then moves pageNum to the server's page number and hides the
	 * footer once it reaches totalPage.
	 */
	private void parseMoreCommunitys(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.addDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
			}
		}
	}
	
	/**
	 * Builds the nearby-list request from the stored coordinates, a fixed distant value, the page
	 * and the search key; as a side effect a null searchKey field becomes "".
	 */
	private RequestParams createParams(int page) {
		RequestParams params = new RequestParams();
		params.put("lat", AccountUtil.getLatitude(CommunitySelectActivity.this));
        params.put("lng", AccountUtil.getLongtitude(CommunitySelectActivity.this));
        params.put("distant", "10000");
        params.put("pageNumber", page);
        if (TextUtils.isEmpty(searchKey)) {
        	searchKey = "";
        }
        params.put("community_name", searchKey);
		return params;
	}

	/**
	 * Increments searchGeneration before sending, so any load-more still in flight is ignored when
	 * it returns. The request always starts at page 1, and both outcomes clear loadingMore and
	 * reset the footer because the ignored load-more handler will not.
	 */
	private void doFilter() {
		searchGeneration++;
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/community/listCommunityByLBS";
		RequestParams params = createParams(1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					parseFilterProducts(new String(arg2));
				}
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
		});
	}

	/**
	 * Replaces the list the same way as parseCommunitys but leaves the header as it is.
	 */
	private void parseFilterProducts(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.setDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
			}
		}
	}

	/**
	 * position counts the header, so one is subtracted to reach the adapter index; for example,
	 * tapping the first community row gives position 1 and adapter index 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int i = position;
		if (lvCommunity.getHeaderViewsCount() > 0) {
			i = position-1;
		}
		ResourceUtils.hideSoftInputFromWindow(this);
		final CommunityDataListBean bean = (CommunityDataListBean) adapter.getItem(i);
		// For "my" the server must accept the choice before anything is saved; other sources save
		// locally right away.
		if (isFromPage.equals("my")) {
			selectCommunity(bean);
		} else {
			cacheAndBack(bean);
		}
	}
	
	//小区选择
	private void selectCommunity(final CommunityDataListBean bean) {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/community/selectCommunity";
		RequestParams params = new RequestParams();
		params.put("community_id", bean.getCommunity_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					parseSelectCommunity(new String(arg2), bean);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(CommunitySelectActivity.this, R.string.community_select_choice_fail);
			}
		});
	}
	
	private void parseSelectCommunity(String result, CommunityDataListBean community) {
		CommenBean bean = CommunitySelectParse.parseSelectCommunity(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			cacheAndBack(community);
		} else {
			ToastUtils.getInstance().showDefineToast(CommunitySelectActivity.this, R.string.community_select_choice_fail);
		}
	}
	
	/**
	 * Each source writes its own set of keys, so a "circle" or "spell" pick leaves the user's own
	 * community keys untouched. A pick for any other isFromPage value saves nothing but is still
	 * toasted and returned.
	 */
	private void cacheAndBack(CommunityDataListBean community) {
		if (isFromPage.equals("my")) {
			SpUtil.setInfo(this, "community_id", community.getCommunity_id());//小区id
			SpUtil.setInfo(this, "community_name", community.getCommunity_name());//小区名称
			SpUtil.setInfo(this, "community_lat", community.getLatitude());//小区纬度
			SpUtil.setInfo(this, "community_lng", community.getLongtitude());//小区经度
			
			// For "my", circle_id and circle_name are written only when no circle is stored yet,
			// so an existing circle choice survives a community change.
			String circle_id = SpUtil.getInfo(this, "circle_id");
			if (TextUtils.isEmpty(circle_id)) {
				SpUtil.setInfo(this, "circle_id", community.getCircle_id());//所属商圈id
				SpUtil.setInfo(this, "circle_name", community.getCircle_name());//所属商圈名称
			}

			SpUtil.setInfo(this, "region_id", community.getRegion_id());//所属城市id
			SpUtil.setInfo(this, "region_name", community.getRegion_name());//所属城市名称 
		} else if (isFromPage.equals("circle")) {
			SpUtil.setInfo(this, "circle_community_id", community.getCommunity_id());//小区ID
			SpUtil.setInfo(this, "circle_community_name", community.getCommunity_name());//小区名称
			SpUtil.setInfo(this, "circle_community_lat", community.getLatitude());//小区纬度
			SpUtil.setInfo(this, "circle_community_lng", community.getLongtitude());//小区经度
			SpUtil.setInfo(this, "circle_community_region_id", community.getRegion_id());//所属城市id
			AccountUtil.setSpellCommunityIdWithCircle(this, community);
		} else if (isFromPage.equals("spell")) {
			SpUtil.setInfo(this, "spell_community_id", community.getCommunity_id());//小区ID	
			SpUtil.setInfo(this, "spell_community_name", community.getCommunity_name());//小区名称
			SpUtil.setInfo(this, "spell_community_lat", community.getLatitude());//小区纬度
			SpUtil.setInfo(this, "spell_community_lng", community.getLongtitude());//小区经度
			SpUtil.setInfo(this, "spell_community_region_id", community.getRegion_id());//所属城市id
			AccountUtil.setCircleCommunityIdWithSpell(this, community);
		}
		String msg = String.format(getString(R.string.community_select_choice_success), community.getCommunity_name());
		ToastUtils.getInstance().showDefineToast(CommunitySelectActivity.this, msg);
		// The chosen bean goes back under "CommunityDataListBean", the same extra the my-community
		// shortcut in onClick uses.
		Intent intent = new Intent();
		intent.putExtra("CommunityDataListBean", community);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * isFromPage should be "my", "circle" or "spell"; other values still let a pick be returned
	 * but store nothing.
	 */
	public static Intent createIntent(Context context, String isFromPage) {
		Intent i = new Intent();
		i.setClass(context, CommunitySelectActivity.class);
		i.putExtra("isFromPage", isFromPage);
		return i;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.tvTitle) {
			startActivityForResult(CityActivity.createIntent(CommunitySelectActivity.this, false), REQUEST_CHOOSE_CITY);
		} else if (v.getId() == R.id.tvFeedback) {
			startActivity(FeedBackActivity.createIntent(CommunitySelectActivity.this));
		} else if (v.getId() == R.id.tvMyCommunity) {
			if (!isFromPage.equals("my")) {
				if (isFromPage.equals("circle")) {
					SpUtil.setInfo(this, "circle_community_id", AccountUtil.getCommunityId(CommunitySelectActivity.this));
					SpUtil.setInfo(this, "circle_community_name", AccountUtil.getCommunityName(CommunitySelectActivity.this));
					SpUtil.setInfo(this, "circle_community_lat", AccountUtil.getCommunityLat(CommunitySelectActivity.this));
					SpUtil.setInfo(this, "circle_community_lng", AccountUtil.getCommunityLng(CommunitySelectActivity.this));
					SpUtil.setInfo(this, "circle_community_region_id", AccountUtil.getRegionId(CommunitySelectActivity.this));
					CommunityDataListBean community = new CommunityDataListBean(AccountUtil.getCommunityId(CommunitySelectActivity.this), 
							AccountUtil.getCommunityName(CommunitySelectActivity.this), AccountUtil.getCommunityLat(CommunitySelectActivity.this), AccountUtil.getCommunityLng(CommunitySelectActivity.this), AccountUtil.getRegionId(CommunitySelectActivity.this));
					String msg = String.format(getString(R.string.community_select_choice_success), community.getCommunity_name());
					ToastUtils.getInstance().showDefineToast(CommunitySelectActivity.this, msg);
					AccountUtil.setSpellCommunityIdWithCircle(CommunitySelectActivity.this, community);
					Intent intent = new Intent();
					intent.putExtra("CommunityDataListBean", community);
					setResult(RESULT_OK, intent);
					finish();
				} else if (isFromPage.equals("spell")) {
					SpUtil.setInfo(this, "spell_community_id", AccountUtil.getCommunityId(CommunitySelectActivity.this));
					SpUtil.setInfo(this, "spell_community_name", AccountUtil.getCommunityName(CommunitySelectActivity.this));
					SpUtil.setInfo(this, "spell_community_lat", AccountUtil.getCommunityLat(CommunitySelectActivity.this));
					SpUtil.setInfo(this, "spell_community_lng", AccountUtil.getCommunityLng(CommunitySelectActivity.this));
					SpUtil.setInfo(this, "spell_community_region_id", AccountUtil.getRegionId(CommunitySelectActivity.this));
					CommunityDataListBean community = new CommunityDataListBean(AccountUtil.getCommunityId(CommunitySelectActivity.this), 
							AccountUtil.getCommunityName(CommunitySelectActivity.this), AccountUtil.getCommunityLat(CommunitySelectActivity.this), AccountUtil.getCommunityLng(CommunitySelectActivity.this), AccountUtil.getRegionId(CommunitySelectActivity.this));
					String msg = String.format(getString(R.string.community_select_choice_success), community.getCommunity_name());
					ToastUtils.getInstance().showDefineToast(CommunitySelectActivity.this, msg);
					AccountUtil.setCircleCommunityIdWithSpell(CommunitySelectActivity.this, community);
					Intent intent = new Intent();
					intent.putExtra("CommunityDataListBean", community);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		} else if (v.getId() == R.id.searchBtn) {
			ResourceUtils.hideSoftInputFromWindow(this);
			// Input is trimmed, so a blank search sends an empty community_name and reloads the
			// unfiltered list from page 1.
			searchKey = searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(searchKey)) {
				searchKey = "";
			}
			// After a city is chosen, search stays within that region.
			if (TextUtils.isEmpty(c_region_id)) {
				doFilter();
			} else {
				doRegionFilter();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CHOOSE_CITY) {
				// pageNum is reset before requestRegionCommunitys because that request sends the
				// current pageNum.
				pageNum = 1;
				// The OK intent must carry a CityDataBean extra; from here on c_region_id routes
				// all requests to the region endpoint.
				CityDataBean bean = (CityDataBean) data.getSerializableExtra("CityDataBean");
				c_region_id = bean.getRegion_id();
				tvTitle.setText(bean.getRegion_name());
				requestRegionCommunitys();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Loads the chosen region's first page and parses the body only for HTTP status 200; the
	 * progress dialog is closed either way.
	 */
	private void requestRegionCommunitys() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/community/listCommunityByRegion";
		RequestParams params = createRegionParams(pageNum);
		HttpUtils.postNoParam(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg0 == 200) {
					if (arg2 != null) {
						parseRegionCommunitys(new String(arg2));
					}
				}
				DialogUtils.getInstance().closeProgressDialog();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
		
	}
	
	/**
	 * Like parseCommunitys, replaces the list and attaches the header on the first successful
	 * load.
	 */
	private void parseRegionCommunitys(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.setDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
				if (headContainer.getChildCount() == 0) {
					headContainer.addView(head);
				}
			}
		}
	}
	
	/**
	 * Same load-more flow as loadMoreCommunitys against the region endpoint, including the
	 * searchGeneration check that drops replies from before a newer search.
	 */
	private void loadMoreRegionCommunitys() {
		String url = Constant.URL_BASE + "/community/listCommunityByRegion";
		RequestParams params = createRegionParams(pageNum + 1);
		final int generation = searchGeneration;
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					if (generation != searchGeneration) {
						return;
					}
					if (arg2 != null) {
						parseMoreRegionCommunitys(new String(arg2));
					}
					DialogUtils.getInstance().closeProgressDialog();
					loadingMore = false;
					updateFootView(false);
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					if (generation != searchGeneration) {
						return;
					}
					DialogUtils.getInstance().closeProgressDialog();
					loadingMore = false;
					updateFootView(false);
				}
		});
	}

	private void parseMoreRegionCommunitys(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.addDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
			}
		}
	}
	
	/**
	 * Region counterpart of doFilter: bumps searchGeneration, requests page 1 with the current
	 * searchKey, and clears the load-more state on both outcomes.
	 */
	private void doRegionFilter() {
		searchGeneration++;
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/community/listCommunityByRegion";
		RequestParams params = createRegionParams(1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2 != null) {
					parseRegionFilter(new String(arg2));
				}
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
		});
	}

	private void parseRegionFilter(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
				adapter.setDatas(bean.getData().getList());
				pageNum = Integer.parseInt(bean.getData().getPageNumber());
				int totalPage = Integer.parseInt(bean.getData().getTotalPage());
				showOrHideFoot(totalPage > pageNum);
			}
		}
	}
	
	/**
	 * Region requests send no coordinates, only the region id, page and search key, with a null
	 * searchKey turned into "".
	 */
	private RequestParams createRegionParams(int page) {
		RequestParams params = new RequestParams();
        params.put("c_region_id", c_region_id);
        params.put("pageNumber", page);
        if (TextUtils.isEmpty(searchKey)) {
        	searchKey = "";
        }
        params.put("community_name", searchKey);
		return params;
	}
}
