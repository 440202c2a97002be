/*
 * Shows a drop-down list of communities for one region, fetched page by page from the
 * listCommunityByRegion endpoint, with a keyword search box above the list. The constructor builds
 * the window, attaches the footer, sets the adapter and sends the first page request. Scrolling to
 * the end of the list loads the next page, and a search replaces the list with page 1 for the new
 * keyword. All three requests share pageNum, searchKey and the footer, and the footer having
 * content is the sign that more pages exist. searchGeneration lets a search discard load-more
 * answers that were sent before it.
 */
package com.solmelix.baizhehui.popup;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.CommunitySelect2Activity;
import com.solmelix.baizhehui.adapter.CommunityPopupAdapter;
import com.solmelix.baizhehui.bean.CommunityBean;
import com.solmelix.baizhehui.bean.CommunityDataListBean;
import com.solmelix.baizhehui.logic.CommunitySelectParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 地区城市选中后下方弹出小区
 * 
 */
public class CommunityPopup implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener {
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    private LinearLayout contentView;
    private ListView lvCommunitys;
    private CommunityPopupAdapter adapter;
    // 搜索按钮
    private TextView searchBtn;
    // 搜索关键字输入框
    private EditText searchInput;
    // 加载更多时显示的布局
    private LinearLayout foot;
    /**
     * Holds the load label and the spinner; it sits inside foot only while more pages remain.
     */
    private RelativeLayout footContent;
    private TextView tvload;
    private LinearLayout progresslay;
    /**
     * Page number the server last reported, not a count of pages loaded; load-more asks for this
     * plus one.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is in flight, so more idle scrolls at the bottom don't start
     * a second one. It is cleared by the current search's load-more callbacks or by a search's
     * callbacks.
     */
    private boolean loadingMore = false;
    /**
     * Bumped by each search, so a load-more answer for an earlier search is ignored.
     */
    private int searchGeneration = 0;
    private LinearLayout loading_view;
    private CommunitySelect2Activity activity;
    /**
     * Keyword of the latest search, reused by every later page request so paging stays within the
     * filtered results.
     */
    private String searchKey;
    private String regionId;

    /**
     * initView must run first because the other steps use its views. addFooter runs before
     * initData so the footer is attached before setAdapter, which ListView before API 19 requires.
     */
    public CommunityPopup(CommunitySelect2Activity activity,String regionId) {
        this.activity = activity;
        this.regionId = regionId;
        initView();
        addFooter();
        initData();
        initAction();
        requestCommunitys();
    }

    private void initView() {
        inflater = LayoutInflater.from(activity);
        contentView = (LinearLayout) inflater.inflate(R.layout.popup_community_by_city, null);
        lvCommunitys = (ListView) contentView.findViewById(R.id.lvCommunitys);
        searchBtn = (TextView) contentView.findViewById(R.id.searchBtn);
        searchInput = (EditText) contentView.findViewById(R.id.searchInput);
        loading_view = (LinearLayout)contentView.findViewById(R.id.loading_view);
        DisplayMetrics displaymetrics = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The window is the screen width minus the margin, and show shifts it right by the same
        // margin. With an anchor at the screen's left edge, a 1080px screen and a 300px margin
        // give a 780px window from x 300 to the right edge.
        int width = displaymetrics.widthPixels;
        int marginLeft = (int)activity.getResources().getDimension(R.dimen.community_popup_margin_left);
        mPopupWindow = new PopupWindow(contentView, width - marginLeft, LayoutParams.MATCH_PARENT);
        // Focusable so the search EditText can take keyboard input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.CommunityPopupWindowAnim);
        mPopupWindow.setOutsideTouchable(true);
        // The empty BitmapDrawable gives the window a background, which PopupWindow on older
        // Android needs before outside touches or the back key dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
    }
    
    private void initData(){
        adapter = new CommunityPopupAdapter(activity, loading_view);
        lvCommunitys.setAdapter(adapter);
    }
    
    private void initAction(){
        searchBtn.setOnClickListener(this);
        lvCommunitys.setOnScrollListener(this);
        lvCommunitys.setOnItemClickListener(this);
    }
    
    private void addFooter(){
        foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
        footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
        tvload = (TextView) footContent.findViewById(R.id.tvload);
        progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
        // The footer starts empty and is not selectable, so taps on it never reach onItemClick;
        // showOrHideFoot fills it later.
        lvCommunitys.addFooterView(foot, null, false);
    }

    public void show(View view){
        // showAsDropDown ignores a window that is already showing, so dismissing first lets a
        // repeat call re-anchor to the new view.
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        int marginLeft = (int)activity.getResources().getDimension(R.dimen.community_popup_margin_left);
        mPopupWindow.showAsDropDown(view, marginLeft, 0);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.searchBtn){
            // Trimmed, so input of only spaces becomes an empty keyword and lists the whole
            // region.
            searchKey = searchInput.getText().toString().trim();
            if(TextUtils.isEmpty(searchKey)){
                searchKey = "";
            }
            doFilter();
        }
    }
    
    /**
     * 小区请求
     */
    private void requestCommunitys() {
        String url = new StringBuilder(String.valueOf(Constant.URL_BASE)).append("/community/listCommunityByRegion").toString();
        // pageNum is still 1 and searchKey is still null here, so this fetches the first
        // unfiltered page.
        RequestParams params = createParams(pageNum);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body is skipped and the list stays as it was.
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
    
    private void parseCommunitys(String result){
        CommunityBean communityBean = CommunitySelectParse.parseCommunitys(result);
        // Only code "0" counts as success; any other code or a failed parse leaves the adapter,
        // page and footer unchanged.
        if (communityBean != null && !TextUtils.isEmpty(communityBean.getCode())) {
            if (communityBean.getCode().equals("0")) {
                adapter.setDatas(communityBean.getData().getList());
                // The page number is taken from the response, not from the request. A non-numeric
                // pageNumber or totalPage throws NumberFormatException out of this callback.
                pageNum = Integer.parseInt(communityBean.getData().getPageNumber());
                int totalPage = Integer.parseInt(communityBean.getData().getTotalPage());
                // The footer shows only while pages remain: pageNumber 2 with totalPage 5 shows
                // it, and pageNumber 5 with totalPage 5 removes it.
                showOrHideFoot(totalPage > pageNum );
            }
        }
    }
    
    /**
     * 控制异步获取更多信息的加载圈
     * 
     * @param isLoading
     */
    private void updateFootView(boolean isLoading) {
        if (isLoading) {
            // INVISIBLE rather than GONE keeps the footer's height steady while the label and
            // spinner swap.
            tvload.setVisibility(View.INVISIBLE);
            progresslay.setVisibility(View.VISIBLE);
        } else {
            tvload.setVisibility(View.VISIBLE);
            progresslay.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 判断是否显示加载更多
     * @param isSHow
     */
    private void showOrHideFoot(boolean isSHow){
        // Clearing first is needed because addView throws if footContent already has a parent, so
        // adding it twice would fail.
        foot.removeAllViews();
        if(isSHow){
            foot.addView(footContent);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see
     * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.
     * AbsListView, int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android
     * .widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer row, so the last visible position equals count minus one
        // only when the footer is on screen. Checking only when scrolling stops avoids firing on
        // every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)
                && !loadingMore) {
            // A filled footer means the last answer reported more pages; an empty one means every
            // page is loaded, so nothing is requested.
            if (foot.getChildCount() >0) {
                loadingMore = true;
                updateFootView(true);
                loadMoreCommunitys();
            }
        }
    }
    
    /**
     * 加载更多小区
     */
    private void loadMoreCommunitys() {
        String url = new StringBuilder(String.valueOf(Constant.URL_BASE)).append("/community/listCommunityByRegion").toString();
        // Asks for the page after the one the server last reported; pageNum itself changes only
        // when the answer is parsed.
        RequestParams params = createParams(pageNum+1);
        // Captures the search count at send time. If a search starts before the answer arrives,
        // both callbacks return without touching the list, loadingMore or the footer, and the
        // search's own callbacks reset those instead.
        final int generation = searchGeneration;
        HttpUtils.post(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (generation != searchGeneration) {
                    return;
                }
                if (responseBody != null) {
                    parseMoreCommunitys(new String(responseBody));
                }
                DialogUtils.getInstance().closeProgressDialog();
                // Cleared after parsing so the next idle scroll at the bottom can start another
                // load.
                loadingMore = false;
                updateFootView(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (generation != searchGeneration) {
                    return;
                }
                DialogUtils.getInstance().closeProgressDialog();
                // On failure pageNum is unchanged, so the next scroll to the end asks for the same
                // page again.
                loadingMore = false;
                updateFootView(false);
            }
        });
    }
    
    private void parseMoreCommunitys(String result){
        CommunityBean communityBean = CommunitySelectParse.parseCommunitys(result);
        if (communityBean != null && !TextUtils.isEmpty(communityBean.getCode())) {
            if (communityBean.getCode().equals("0")) {
                // Appends rather than replaces, unlike the first-page and search parses.
                adapter.addDatas(communityBean.getData().getList());
                pageNum = Integer.parseInt(communityBean.getData().getPageNumber());
                int totalPage = Integer.parseInt(communityBean.getData().getTotalPage());
                showOrHideFoot(totalPage > pageNum );
            }
        }
    }
    
    private RequestParams createParams(int pageNumber){
        RequestParams params = new RequestParams();
        // Every request is limited to the region given to the constructor.
        params.put("c_region_id", regionId);
        params.put("pageNumber", pageNumber);
        // searchKey is null before any search; it becomes an empty string here, so the server
        // always receives community_name.
        if(TextUtils.isEmpty(searchKey)){
            searchKey = "";
        }
        params.put("community_name", searchKey);
        return params;
    }
    
    /**
     * 进行筛选
     */
    private void doFilter(){
        // Incremented before sending, so a load-more already in flight is discarded when it
        // answers.
        searchGeneration++;
        DialogUtils.getInstance().showProgressDialog(activity);
        String url = new StringBuilder(String.valueOf(Constant.URL_BASE)).append("/community/listCommunityByRegion").toString();
        // A search always restarts at page 1, and pageNum is then reset from the answer.
        RequestParams params = createParams(1);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    parseFilterProducts(new String(responseBody));
                }
                DialogUtils.getInstance().closeProgressDialog();
                // Reset here even when a discarded load-more had set it, so paging works for the
                // new results.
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
        CommunityBean communityBean = CommunitySelectParse.parseCommunitys(result);
        if (communityBean != null && !TextUtils.isEmpty(communityBean.getCode())) {
            if (communityBean.getCode().equals("0")) {
                adapter.setDatas(communityBean.getData().getList());
                pageNum = Integer.parseInt(communityBean.getData().getPageNumber());
                int totalPage = Integer.parseInt(communityBean.getData().getTotalPage());
                showOrHideFoot(totalPage > pageNum );
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header rows, so the index shifts by one when any header exists and index
        // 0 is the first community.
        int index = position;
        if (lvCommunitys.getHeaderViewsCount() > 0) {
            index = position - 1;
        }
        // Closed before the selected bean is passed to the activity's selectCommunity.
        mPopupWindow.dismiss();
        CommunityDataListBean data = (CommunityDataListBean) adapter.getItem(index);
        activity.selectCommunity(data);
    }
}
