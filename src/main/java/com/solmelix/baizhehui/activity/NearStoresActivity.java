/*
 * Shows a paged list of nearby stores for the category passed in by the caller, loaded from the
 * server by POST. onCreate builds the views, attaches a footer and requests page 1. The first-page
 * handler replaces the adapter data, while scroll-triggered requests append the next page. Both
 * handlers take pageNum from the server's reply and show the footer only while pages remain. The
 * loadingMore flag stops page requests from overlapping, and an OK result from the detail screen
 * reloads from page 1.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.NearStoreAdapter;
import com.solmelix.baizhehui.bean.NearByDataBean;
import com.solmelix.baizhehui.bean.NearStoreBean;
import com.solmelix.baizhehui.bean.NearStoreDataListBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.NearStoresParse;
import com.solmelix.baizhehui.popup.NearStoresPopup;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NearStoresActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    private NearByDataBean nearByBean; // 上一页面传过来的参数 附近首页条目bean
    private NearStoreAdapter adapter;
    // ---------------titlebar view---------------
    private ImageView back;
    private TextView tvTitle;
    private ImageView category;

    // -----------content view----------
    private ListView lvStores;// 商家列表
    private LinearLayout nodata; // 无数据
    // --------foot view------------
    private LinearLayout foot;
    private RelativeLayout footContent;
    private TextView tvload;
    private LinearLayout progresslay;
    private LayoutInflater inflater;
    /**
     * Holds the page number last reported by the server, not the one last requested; the next load
     * asks for pageNum + 1.
     */
    private int pageNum = 1; // 页码
    /**
     * Set when a next-page request starts and cleared in both its success and failure callbacks,
     * so scroll events in between start no second request.
     */
    private boolean loadingMore = false; // 正在加载中

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Intent intent = getIntent();
        if (null != intent) {
            nearByBean = (NearByDataBean) intent.getSerializableExtra("NearByDataBean");
        }
        // createParams reads the category id from this bean, so the screen closes before any view
        // is built; the return keeps the rest of onCreate from running after finish().
        if (null == nearByBean) {
            finish();
            return;
        }
        setContentView(R.layout.activity_near_stores);
        initView();
        // Runs after initView because it attaches to lvStores, and before initData sets the
        // adapter, since on older platform versions ListView rejects footers added after its
        // adapter.
        addFooter();
        initData();
        initAction();
        requestStores();
    }

    /*
     * 初始化
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        category = (ImageView) findViewById(R.id.category);
        lvStores = (ListView) findViewById(R.id.lvStores);
        nodata = (LinearLayout) findViewById(R.id.nodata);
    }

    private void initData() {
        adapter = new NearStoreAdapter(this, lvStores, nodata);
        lvStores.setAdapter(adapter);
        if (null != nearByBean) {
            tvTitle.setText(nearByBean.getCatg_name());
        }
    }

    private void initAction() {
        back.setOnClickListener(this);
        category.setOnClickListener(this);
        lvStores.setOnScrollListener(this);
        lvStores.setOnItemClickListener(this);
    }

    /*
     * 分页加载数据view
     */
    private void addFooter() {
        inflater = getLayoutInflater();
        // foot stays in the list permanently as an empty container; showOrHideFoot puts
        // footContent into it or takes it out, instead of adding and removing the footer view
        // itself.
        foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
        footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
        tvload = (TextView) footContent.findViewById(R.id.tvload);
        progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
        // Passing false makes the footer row unselectable, so tapping it does not reach
        // onItemClick.
        lvStores.addFooterView(foot, null, false);
    }

    /*
     * 请求附近的商家
     */
    private void requestStores() {
        DialogUtils.getInstance().showProgressDialog(this);
        String url = Constant.URL_BASE + "/near/listNearServiceByCatg";
        // Always requests page 1, so a reload after returning from the detail screen resets the
        // list to the first page.
        RequestParams params = createParams(1);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // An empty body skips parsing, but the progress dialog is still closed.
                if (null != arg2) {
                    parseStores(new String(arg2));
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /*
     * 解析商家数据
     */
    private void parseStores(String result) {
        NearStoreBean bean = NearStoresParse.parseStores(result);
        // Only code "0" counts as success; for any other code, or a body the parser rejects, the
        // list, page and footer stay as they were.
        if (null != bean && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            adapter.setDatas(bean.getData().getList());
            // For example, pageNumber "1" and totalPage "3" give pageNum 1 and a visible footer;
            // "3" and "3" hide it. Integer.parseInt throws NumberFormatException if either field
            // is not a decimal number.
            pageNum = Integer.parseInt(bean.getData().getPageNumber());
            int totalPage = Integer.parseInt(bean.getData().getTotalPage());
            showOrHideFoot(totalPage > pageNum);
        }
    }

    private RequestParams createParams(int page) {
        RequestParams params = new RequestParams();
        params.put("c_community_id", AccountUtil.getCircleCommunityId(this));
        params.put("region_id", AccountUtil.getCircleCommunityRegionId(this));
        params.put("catg_id", nearByBean.getCatg_id());
        params.put("lat", AccountUtil.getCircleCommunityLat(this)); // 圈子小区的纬度值
        params.put("lng", AccountUtil.getCircleCommunityLng(this)); // 圈子小区的经度值
        params.put("distant", "10000");
        params.put("pageNumber", page);
        return params;
    }

    // ------------------------------------------------分页加载---start-------------------------------------------------------
    /**
     * 加载更多中
     */
    private void updateFootView(boolean isLoading) {
        // While a page is loading, the progress indicator replaces the text label in the same
        // space; INVISIBLE keeps the footer height unchanged.
        if (isLoading) {
            tvload.setVisibility(View.INVISIBLE);
            progresslay.setVisibility(View.VISIBLE);
        } else {
            tvload.setVisibility(View.VISIBLE);
            progresslay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true:显示加载更多 false：不显示加载更多
     * 
     * @param show
     */
    private void showOrHideFoot(boolean show) {
        // Clearing first means repeated calls never add footContent twice, which would otherwise
        // throw because a view can have only one parent.
        foot.removeAllViews();
        if (show) {
            foot.addView(footContent);
        }
    }

    /**
     * The extra key must match the one onCreate reads, or the new screen finishes at once.
     */
    public static Intent createIntent(Context context, NearByDataBean nearByBean) {
        Intent intent = new Intent();
        intent.setClass(context, NearStoresActivity.class);
        intent.putExtra("NearByDataBean", nearByBean);
        return intent;
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * 滑动到底部 并且 未在加载中 并且 还有下一页 则执行请求下一页 分页加载 发送请求
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer counts in getCount, so the last visible position equals getCount() - 1 only
        // when the footer row is on screen. For example, 10 stores plus the footer give a count of
        // 11, and loading triggers at position 10. A footer with no children means no pages
        // remain.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && !loadingMore && foot.getChildCount() > 0) {
            loadingMore = true;
            updateFootView(true);
            loadMoreStores();
        }
    }

    /**
     * No progress dialog is shown for next pages; the footer's progress indicator serves instead,
     * although the callbacks still call closeProgressDialog.
     */
    private void loadMoreStores() {
        String url = Constant.URL_BASE + "/near/listNearServiceByCatg";
        RequestParams params = createParams(pageNum + 1);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (null != arg2) {
                    parseMoreStores(new String(arg2));
                }
                DialogUtils.getInstance().closeProgressDialog();
                // Cleared on failure as well, so one failed request does not block later scroll
                // loads.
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

    private void parseMoreStores(String result) {
        NearStoreBean bean = NearStoresParse.parseStores(result);
        if (null != bean && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            // Appends rather than replaces; pageNum advances only when the server confirms the
            // page it returned.
            adapter.addDatas(bean.getData().getList());
            pageNum = Integer.parseInt(bean.getData().getPageNumber());
            int totalPage = Integer.parseInt(bean.getData().getTotalPage());
            showOrHideFoot(totalPage > pageNum);
        }
    }

    // ------------------------------------------------分页加载---end-------------------------------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted only when the list has headers. This screen adds none, so position
        // indexes the adapter directly.
        int refreshIndex = lvStores.getHeaderViewsCount() > 0 ? position - 1 : position;
        NearStoreDataListBean bean = (NearStoreDataListBean) adapter.getItem(refreshIndex);
        // The request code 10019 is matched in onActivityResult, which reloads the list when the
        // detail screen returns OK.
        startActivityForResult(NearStoreDetailActivity.createIntent(this, bean), 10019);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.category) {
            new NearStoresPopup(this).show(category);
        }
    }

    /**
     * 显示退出登录 dialog
     */
    public void showSignOutDialog() {
        // Shows an OK/Cancel dialog; only the OK button calls AccountUtil.signOut with this
        // activity, and Cancel does nothing here.
        DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.sign_out_tip,
                new OnOkButtonClickListener() {
                    @Override
                    public void onOkButtonClick() {
                        AccountUtil.signOut(NearStoresActivity.this);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, codes 10019 and 10004 reload page 1 and other codes do nothing. Non-OK
        // results of any code go to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10019:
                    // 从商家详情返回后重新刷新一遍列表数据
                    requestStores();
                    break;
                case 10004:
                    requestStores();
                    break;
                default:
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
