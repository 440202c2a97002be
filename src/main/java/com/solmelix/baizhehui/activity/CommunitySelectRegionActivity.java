/*
 * Lets the user pick a community within a region from a paged, searchable server list and hands
 * the choice back to the caller. onCreate builds the list with an empty header slot and a
 * permanent footer, then posts the first page for the stored region. City picks, searches and
 * scroll-to-end each post to the same listing endpoint, using parameters from createParams. The
 * server's page number and total page count decide whether the footer holds a loading row, and
 * that row's presence is what allows the next page to load. A tapped row is saved to shared
 * preferences under keys chosen by the "isFromPage" extra (after a server confirmation in the "my"
 * case) and returned as the activity result before finishing.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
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

public class CommunitySelectRegionActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
AdapterView.OnItemClickListener {

	private ImageView back;
	private TextView tvTitle, tvFeedback, tvMyCommunity, searchBtn;
	private ListView lvCommunity;
	private EditText searchInput;
	private LinearLayout nodata;
	private LinearLayout head;

	/**
	 * Region whose communities are listed: read from the account in onCreate and replaced by a
	 * city pick in onActivityResult. It must be set before requestCommunitys runs, because
	 * createParams reads it.
	 */
	private String c_region_id;
	private CommunitySelectAdapter adapter;
	private static final int REQUEST_CHOOSE_CITY = 10000; // 城市选择请求码
	/**
	 * Page number last reported by the server, not counted locally. Load-more asks for pageNum +
	 * 1, and an accepted reply overwrites it with the server's own value.
	 */
	private int pageNum = 1;
	private LayoutInflater inflater;
	private LinearLayout foot, progresslay, headContainer;
	private TextView tvload;
	private RelativeLayout footContent;
	/**
	 * True while a load-more request is in flight, so repeated idle scroll events at the list end
	 * don't post the same page twice.
	 */
	private boolean loadingMore = false;
	/**
	 * Bumped by each search, so a load-more answer for an earlier search is ignored.
	 */
	private int searchGeneration = 0;
	/**
	 * Trimmed search text sent as community_name. createParams turns null into "", so the first
	 * load sends an empty name. The value is kept across city changes.
	 */
	private String searchKey;
	// 来源页面
	private String isFromPage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// createIntent stores the source here. cacheAndBack, onItemClick and onClick branch on
			// the values "my", "circle" and "spell".
			isFromPage = intent.getStringExtra("isFromPage");
		}
		setContentView(R.layout.activity_community_select);
		initView();
		initListHead();
		addFooter();
		initData();
		initAction();
		c_region_id = AccountUtil.getCRegionId(CommunitySelectRegionActivity.this);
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
		tvTitle.setText(AccountUtil.getCRegionName(CommunitySelectRegionActivity.this));
		adapter = new CommunitySelectAdapter(CommunitySelectRegionActivity.this, lvCommunity, nodata);
		lvCommunity.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		lvCommunity.setOnItemClickListener(this);
		lvCommunity.setOnScrollListener(this);
	}

	private void initListHead() {
		LayoutInflater in = getLayoutInflater();
		// headContainer becomes the list header while still empty; head is put inside it only
		// after the first successful load in parseCommunitys. So the header row exists, and shifts
		// item positions by one, from the start, even when nothing shows in it.
		headContainer = (LinearLayout) in.inflate(R.layout.head_base, null);
		head = (LinearLayout) in.inflate(R.layout.head_community_select, null);
		tvMyCommunity = (TextView) head.findViewById(R.id.tvMyCommunity);

		String myCommunity = AccountUtil.getCommunityName(CommunitySelectRegionActivity.this);
		if (!TextUtils.isEmpty(myCommunity)) {
			tvMyCommunity.setText(myCommunity);
			tvMyCommunity.setOnClickListener(this);
		}
		// Passing false keeps the header from being selectable, but it still occupies position 0,
		// which onItemClick subtracts.
		lvCommunity.addHeaderView(headContainer, null, false);
	}

	private void addFooter() {
		inflater = getLayoutInflater();
		// foot stays attached as a non-selectable footer for the activity's life. Its only
		// possible child is footContent, which showOrHideFoot adds or removes.
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		lvCommunity.addFooterView(foot, null, false);
	}

	private void requestCommunitys() {
		// First-page load: shows the blocking progress dialog and posts page pageNum (1 at start
		// and after a city pick). The dialog is closed whether the call succeeds or fails.
		DialogUtils.getInstance().showProgressDialog(CommunitySelectRegionActivity.this);
		String url = Constant.URL_BASE + "/community/listCommunityByRegion";
		RequestParams params = createParams(pageNum);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseCommunitys(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseCommunitys(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		// Only a reply whose code is "0" is used. Any other code, or a body the parser rejects,
		// leaves the list, page number and footer as they were.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			adapter.setDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			// Example: pageNumber "1" and totalPage "3" give 3 > 1, so the loading row is shown.
			// On the last page, 3 and 3, it is removed and scrolling stops requesting.
			showOrHideFoot(totalPage > pageNum);
			// Guard so head is inserted once; a reload after a city pick finds it already present.
			if (headContainer.getChildCount() == 0) {
				headContainer.addView(head);
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling stops with the last position visible. getCount includes the
		// header and footer, so that position is the footer row.
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// A child in foot means showOrHideFoot found more pages. With foot empty, the end
				// has been reached and nothing is requested.
				if (!loadingMore && foot.getChildCount() > 0) {
					loadingMore = true;
					updateFootView(true);
					loadMoreCommunitys();
				}
			}
		}
	}
	
	private void updateFootView(boolean loading) {
		if (loading) {
			// INVISIBLE rather than GONE keeps the footer's height steady while the text and
			// spinner swap.
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		} else {
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showOrHideFoot(boolean show) {
		// Clearing first keeps footContent from being added to foot twice when two pages in a row
		// both report more data.
		foot.removeAllViews();
		// 加载完毕，清空foot，如果有更多在加回
		if (show) {
			foot.addView(footContent);
		}
	}
	
	private void loadMoreCommunitys() {
		String url = Constant.URL_BASE + "/community/listCommunityByRegion";
		// Example: with page 2 shown, this asks for page 3. pageNum only moves when
		// parseMoreCommunitys accepts the reply, so a failed request retries the same page next
		// time.
		RequestParams params = createParams(pageNum + 1);
		final int generation = searchGeneration;
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A stale reply is dropped without touching loadingMore or the footer; doFilter's
				// own callbacks reset both for the new search.
				if (generation != searchGeneration) {
					return;
				}
				if (responseBody != null) {
					parseMoreCommunitys(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (generation != searchGeneration) {
					return;
				}
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
		});
	}
	
	private void parseMoreCommunitys(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// Appends the page to the rows already shown, using the same code check and footer
			// rule as the first page.
			adapter.addDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}

	/**
	 * Builds the parameters shared by every listing call: region, requested page and name filter.
	 * Example: the first load sends c_region_id from the account, pageNumber 1 and community_name
	 * "".
	 */
	private RequestParams createParams(int pageNumber) {
		RequestParams params = new RequestParams();
		params.put("c_region_id", c_region_id);
		params.put("pageNumber", pageNumber);
		if (TextUtils.isEmpty(searchKey)) {
			searchKey = "";
		}
		params.put("community_name", searchKey);
		return params;
	}
	
	private void doFilter() {
		searchGeneration++;
		DialogUtils.getInstance().showProgressDialog(CommunitySelectRegionActivity.this);
		String url = Constant.URL_BASE + "/community/listCommunityByRegion";
		// A search always restarts at page 1 with the current searchKey. Its callbacks clear
		// loadingMore and reset the footer, because a load-more answer dropped by the generation
		// check never does.
		RequestParams params = createParams(1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseFilterProducts(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				loadingMore = false;
				updateFootView(false);
			}
		});
	}
	
	private void parseFilterProducts(String result) {
		CommunityBean bean = CommunitySelectParse.parseCommunitys(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// Replaces the rows with the first page of results and recomputes the footer. Unlike
			// parseCommunitys, it does not insert head.
			adapter.setDatas(bean.getData().getList());
			pageNum = Integer.parseInt(bean.getData().getPageNumber());
			int totalPage = Integer.parseInt(bean.getData().getTotalPage());
			showOrHideFoot(totalPage > pageNum);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳过头部占用的索引
		int i = position;
		// With the one header from initListHead, a tap at position 1 maps to adapter item 0.
		if (lvCommunity.getHeaderViewsCount() > 0) {
			i = position - 1;
		}
		ResourceUtils.hideSoftInputFromWindow(CommunitySelectRegionActivity.this);

		final CommunityDataListBean bean = (CommunityDataListBean) adapter.getItem(i);
		// For "my", the choice is first confirmed with the server through selectCommunity. Every
		// other source is cached locally at once.
		if (isFromPage.equals("my")) {
			selectCommunity(bean);
		} else {
			cacheAndBack(bean);
		}
	}
	
	private void selectCommunity(final CommunityDataListBean community) {
		DialogUtils.getInstance().showProgressDialog(CommunitySelectRegionActivity.this);
		String url = Constant.URL_BASE + "/community/selectCommunity";
		RequestParams params = new RequestParams();
		// Only the id is posted. The whole bean is captured so parseSelectCommunity can cache it
		// on success.
		params.put("community_id", community.getCommunity_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseSelectCommunity(new String(responseBody), community);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(CommunitySelectRegionActivity.this, R.string.community_select_choice_fail);
			}
		});
	}
	
	private void parseSelectCommunity(String result, CommunityDataListBean community) {
		CommenBean bean = CommunitySelectParse.parseSelectCommunity(result);
		// A code other than "0", or a reply the parser rejects, shows the failure toast and stays
		// on this screen.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			cacheAndBack(community);
		} else {
			ToastUtils.getInstance().showDefineToast(CommunitySelectRegionActivity.this,
					R.string.community_select_choice_fail);
		}
	}

	private void cacheAndBack(CommunityDataListBean community) {
		// "my" writes the user's own community keys. The region keys are overwritten on every
		// pick, while the circle keys are filled only when empty.
		if (isFromPage.equals("my")) {
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "community_id", community.getCommunity_id());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "community_name", community.getCommunity_name());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "community_lat", community.getLatitude());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "community_lng", community.getLongtitude());
			// 我小区的选择，如果之前没有选择区域的话，直接拿小区的区域放进去
			String circle_id = SpUtil.getInfo(CommunitySelectRegionActivity.this, "circle_id");
			if (TextUtils.isEmpty(circle_id)) {
				SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_id", community.getCircle_id());
				SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_name", community.getCircle_name());
			}
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "region_id", community.getRegion_id());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "region_name", community.getRegion_name());
		} else if (isFromPage.equals("circle")) {
			// "circle" and "spell" write their own prefixed keys, then pass the bean to the
			// matching AccountUtil helper.
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_id", community.getCommunity_id());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_name", community.getCommunity_name());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_lat", community.getLatitude());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_lng", community.getLongtitude());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_region_id", community.getRegion_id());
			AccountUtil.setSpellCommunityIdWithCircle(CommunitySelectRegionActivity.this, community);
		} else if (isFromPage.equals("spell")) {
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_id", community.getCommunity_id());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_name", community.getCommunity_name());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_lat", community.getLatitude());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_lng", community.getLongtitude());
			SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_region_id", community.getRegion_id());
			AccountUtil.setCircleCommunityIdWithSpell(CommunitySelectRegionActivity.this, community);
		}
		// Reached for any isFromPage value, even one matching no branch above. The bean goes back
		// under "CommunityDataListBean" with RESULT_OK.
		String msg = String.format(getString(R.string.community_select_choice_success),
				community.getCommunity_name());
		ToastUtils.getInstance().showDefineToast(CommunitySelectRegionActivity.this, msg);
		Intent intent = new Intent();
		intent.putExtra("CommunityDataListBean", community);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Builds the launch intent. The isFromPage value chosen here decides which preference keys a
	 * pick will write.
	 */
	public static Intent createIntent(Context context, String isFromPage) {
		Intent i = new Intent();
		i.setClass(context, CommunitySelectRegionActivity.class);
		i.putExtra("isFromPage", isFromPage);
		return i;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.tvTitle) {
			// The pick comes back through onActivityResult under REQUEST_CHOOSE_CITY.
			startActivityForResult(CityActivity.createIntent(CommunitySelectRegionActivity.this, false), REQUEST_CHOOSE_CITY);
		} else if (v.getId() == R.id.tvFeedback) {
			startActivity(FeedBackActivity.createIntent(CommunitySelectRegionActivity.this));
		} else if (v.getId() == R.id.tvMyCommunity) {
			if (isFromPage.equals("my")) {
				// do nothing
			} else {
				if (isFromPage.equals("circle")) {
					// Copies the account's stored community into the circle keys, mirroring what
					// cacheAndBack writes for a tapped row.
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_id", AccountUtil.getCommunityId(CommunitySelectRegionActivity.this));
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_name", AccountUtil.getCommunityName(CommunitySelectRegionActivity.this));
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_lat", AccountUtil.getCommunityLat(CommunitySelectRegionActivity.this));
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_lng", AccountUtil.getCommunityLng(CommunitySelectRegionActivity.this));
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "circle_community_region_id", AccountUtil.getRegionId(CommunitySelectRegionActivity.this));
					// 用我的小区构造返回数据
					CommunityDataListBean community = new CommunityDataListBean(AccountUtil.getCommunityId(CommunitySelectRegionActivity.this), AccountUtil.getCommunityName(CommunitySelectRegionActivity.this), AccountUtil.getCommunityLat(CommunitySelectRegionActivity.this), AccountUtil.getCommunityLng(CommunitySelectRegionActivity.this), AccountUtil.getRegionId(CommunitySelectRegionActivity.this));
					String msg = String.format(getString(R.string.community_select_choice_success), community.getCommunity_name());
					ToastUtils.getInstance().showDefineToast(CommunitySelectRegionActivity.this, msg);
					AccountUtil.setSpellCommunityIdWithCircle(CommunitySelectRegionActivity.this, community);
					Intent intent = new Intent();
					intent.putExtra("CommunityDataListBean", community);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else if (isFromPage.equals("spell")) {
					// Same as the circle branch, but into the spell keys and followed by the
					// spell-side AccountUtil helper.
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_id", AccountUtil.getCommunityId(CommunitySelectRegionActivity.this));
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_name", AccountUtil.getCommunityName(CommunitySelectRegionActivity.this));
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_lat", AccountUtil.getCommunityLat(CommunitySelectRegionActivity.this));
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_lng", AccountUtil.getCommunityLng(CommunitySelectRegionActivity.this));
					SpUtil.setInfo(CommunitySelectRegionActivity.this, "spell_community_region_id", AccountUtil.getRegionId(CommunitySelectRegionActivity.this));
					// 用我的小区构造返回数据
					CommunityDataListBean community = new CommunityDataListBean(AccountUtil.getCommunityId(CommunitySelectRegionActivity.this), AccountUtil.getCommunityName(CommunitySelectRegionActivity.this), AccountUtil.getCommunityLat(CommunitySelectRegionActivity.this), AccountUtil.getCommunityLng(CommunitySelectRegionActivity.this), AccountUtil.getRegionId(CommunitySelectRegionActivity.this));
					String msg = String.format(getString(R.string.community_select_choice_success), community.getCommunity_name());
					ToastUtils.getInstance().showDefineToast(CommunitySelectRegionActivity.this, msg);
					AccountUtil.setCircleCommunityIdWithSpell(CommunitySelectRegionActivity.this, community);
					Intent intent = new Intent();
					intent.putExtra("CommunityDataListBean", community);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		} else if (v.getId() == R.id.searchBtn) {
			// Blank or whitespace-only input becomes "" and is sent that way.
			searchKey = searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(searchKey)) {
				searchKey = "";
			}
			
			doFilter();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the city picker reloads the list; super is called only for results
		// that are not OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CHOOSE_CITY) {
				// Restarts at page 1 for the new region. searchKey is kept, so the current name
				// filter also applies to the new region.
				pageNum = 1;
				CityDataBean bean = (CityDataBean) data.getSerializableExtra("CityDataBean");
				c_region_id = bean.getRegion_id();
				tvTitle.setText(bean.getRegion_name());
				requestCommunitys();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
