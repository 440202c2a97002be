/*
 * Shows a paged list of messages fetched from the server and opens the order detail for a tapped
 * message. onCreate finds the views, attaches the footer, sets the adapter and listeners, then
 * requestMsgs posts for page pageNum. parseMsgs replaces the adapter's rows, while reaching the
 * bottom of the list calls loadMoreProducts and parseMoreProducts appends the next page. Both
 * parsers copy the server's page number into pageNum and keep footContent inside foot only while
 * pages remain; the scroll listener reads that to decide whether another page may be requested.
 * Tapping a row posts for the order detail and, on success, starts SpellRecordActivity.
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
import com.solmelix.baizhehui.adapter.SpellMsgsAdapter;
import com.solmelix.baizhehui.bean.SpellDetailBean;
import com.solmelix.baizhehui.bean.SpellMsgBean;
import com.solmelix.baizhehui.bean.SpellMsgDataListBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.logic.SpellDetailParse;
import com.solmelix.baizhehui.logic.SpellMsgsParse;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 拼团消息Activity
 *
 */
public class SpellMsgsActivity extends BaseActivity implements View.OnClickListener,
	AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/** back */
	private ImageView back;
	
	/** title */
	private TextView tvTitle;
	
	/** 消息列表 */
	private ListView lvMsgs;
	
	/** adapter */
	private SpellMsgsAdapter adapter;
	
	/** pageNum */
	private int pageNum = 1;
	
	/** footview */
	private LinearLayout foot, progresslay;
	/**
	 * Holds tvload and progresslay; it sits inside foot only while the server reports more pages.
	 */
	private RelativeLayout footContent;
	private LayoutInflater inflater;
	private TextView tvload;
	/**
	 * Set when a next-page request starts and cleared in both of its callbacks, so repeated
	 * idle-at-bottom events cannot post the same page twice.
	 */
	private boolean loadingMore = false;
	
	/** nodata */
	private LinearLayout nodata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_msgs);
		// Order matters: addFooter uses lvMsgs found here, and it runs before initData so the
		// footer is on the list before setAdapter is called.
		initView();
		addFooter();
		initData();
		initAction();
		requestMsgs();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvMsgs = (ListView) findViewById(R.id.lvMsgs);
		nodata = (LinearLayout) findViewById(R.id.nodata);
	}
	
	/**
	 * 添加footerview
	 */
	private void addFooter() {
		inflater = getLayoutInflater();
		// foot stays attached to the list for the activity's life as an empty container; whether
		// it has a child is the "more pages" flag.
		foot = (LinearLayout) inflater.inflate(R.layout.page_foot_base, null);
		footContent = (RelativeLayout) inflater.inflate(R.layout.page_foot_products, null);
		tvload = (TextView) footContent.findViewById(R.id.tvload);
		progresslay = (LinearLayout) footContent.findViewById(R.id.progresslay);
		// Passing false for isSelectable keeps the footer row from being clicked or selected like
		// an item.
		lvMsgs.addFooterView(foot, null, false);
	}
	
	/**
	 * 初始化Data
	 */
	private void initData() {
		tvTitle.setText(R.string.spell_msg_title);
		adapter = new SpellMsgsAdapter(this, lvMsgs, nodata);
		lvMsgs.setAdapter(adapter);
	}
	
	/**
	 * 初始化action
	 */
	private void initAction() {
		back.setOnClickListener(this);
		lvMsgs.setOnScrollListener(this);
		lvMsgs.setOnItemClickListener(this);
	}
	
	/**
	 * 请求拼团消息
	 */
	private void requestMsgs() {
        // Only this first-page request checks connectivity; when offline it shows a dialog and
        // sends nothing, so the list stays empty.
        if (!NetworkUtils.isConnect(this)) {
            DialogUtils.getInstance().showOkDialog(this, R.string.dialog_title, R.string.network_error);
        } else {
            DialogUtils.getInstance().showProgressDialog(this);
            String url = Constant.URL_BASE + "/pindanmsg/listPinDanMessage";
            RequestParams params = createParams(pageNum);
            HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A null body leaves the list untouched, but the progress dialog is still
                    // closed.
                    if (responseBody != null) {
                        parseMsgs(new String(responseBody));
                    }
                    DialogUtils.getInstance().closeProgressDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    DialogUtils.getInstance().closeProgressDialog();
                }
            });
        }

	}
	
	/**
	 * 解析消息
	 * @param result
	 */
	private void parseMsgs(String result) {
        SpellMsgBean bean = SpellMsgsParse.parseMsgs(result);
        // Only a response whose code is "0" is applied; a null bean, an empty code or any other
        // code leaves the rows, pageNum and the footer as they were.
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            adapter.setDatas(bean.getData().getList());
            // The server's page number, not the requested one, becomes pageNum; e.g. pageNumber
            // "1" with totalPage "3" gives 3 > 1, so the footer is shown. A non-numeric value
            // makes parseInt throw NumberFormatException.
            pageNum = Integer.parseInt(bean.getData().getPageNumber());
            int totalPage = Integer.parseInt(bean.getData().getTotalPage());
            showOrHideFoot(totalPage > pageNum);
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * getCount includes the footer row, so the last visible position equals getCount() - 1 only
	 * when the footer row is on screen, i.e. the list has been scrolled to its end.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//到底部了
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
			&& view.getLastVisiblePosition() == view.getCount() - 1){
			// foot has a child only when the last parse reported pages remaining, so no request is
			// made past the final page.
			if(!loadingMore && foot.getChildCount() > 0){
				loadingMore = true;
				updateFootView(true);
				loadMoreProducts();
			}
		}
	}
	
	/**
	 * 设置页脚显示
	 * @param show
	 */
	private void updateFootView(boolean show) {
		if(show){
			tvload.setVisibility(View.INVISIBLE);
			progresslay.setVisibility(View.VISIBLE);
		}else{
			tvload.setVisibility(View.VISIBLE);
			progresslay.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 显示或者隐藏foot
	 */
	private void showOrHideFoot(boolean show) {
		// Removing first keeps footContent from being added a second time, which would fail
		// because it would already have a parent.
		foot.removeAllViews();
		if(show){
			foot.addView(footContent);
		}
	}

	/**
	 * 加载更多消息
	 */
	private void loadMoreProducts() {
        String url = Constant.URL_BASE + "/pindanmsg/listPinDanMessage";
        // Asks for the page after the last one parsed; pageNum itself only moves when the response
        // is parsed, so a failed request retries the same page on the next scroll.
        RequestParams params = createParams(pageNum + 1);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    parseMoreProducts(new String(responseBody));
                }
                DialogUtils.getInstance().closeProgressDialog();
                // Both outcomes reset the flag and swap the spinner back to the text; without this
                // no further page could ever load.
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
	
	/**
	 * 解析更多消息
	 */
	private void parseMoreProducts(String result) {
        SpellMsgBean bean = SpellMsgsParse.parseMsgs(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            // Appends rather than replaces; after page 3 of 3, 3 > 3 is false and the footer is
            // emptied, ending further loads.
            adapter.addDatas(bean.getData().getList());
            pageNum = Integer.parseInt(bean.getData().getPageNumber());
            int totalPage = Integer.parseInt(bean.getData().getTotalPage());
            showOrHideFoot(totalPage > pageNum);
        }
	}
	
	/**
	 * 拼装参数
	 * @return
	 */
	private RequestParams createParams(int page) {
		RequestParams params = new RequestParams();
		// The server pages by this pageNumber field, starting from 1.
		params.put("pageNumber", page);
		return params;
	}
	
	/**
	 * 获取到启动该Activity的Intent
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SpellMsgsActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header views are added, so the list position is the adapter index; the footer row
		// cannot reach here since it is not selectable.
		SpellMsgDataListBean bean = (SpellMsgDataListBean) adapter.getItem(position);
		requestSpellDetail(bean);
	}
	
	/**
	 * 请求拼团详情
	 * @param bean
	 */
	private void requestSpellDetail(SpellMsgDataListBean bean) {
        DialogUtils.getInstance().showProgressDialog(this);
        String url = Constant.URL_BASE + "/pindan/getOrder";
        RequestParams params = new RequestParams();
        // The detail is looked up by the message's pin_obj_id sent as order_id together with its
        // goods_id.
        params.put("order_id", bean.getPin_obj_id());
        params.put("goods_id", bean.getGoods_id());
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    parseSpellDetail(new String(responseBody));
                } else {
                    ToastUtils.getInstance().showDefineToast(SpellMsgsActivity.this, R.string.spell_msg_get_detail_fail);
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogUtils.getInstance().closeProgressDialog();
                ToastUtils.getInstance().showDefineToast(SpellMsgsActivity.this, R.string.spell_msg_get_detail_fail);
            }
        });

	}
	
	/**
	 * 解析拼团详情
	 * @param result
	 */
	private void parseSpellDetail(String result) {
        SpellDetailBean bean = SpellDetailParse.parseDetail(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            // The detail data is wrapped in a SpellVillageDataListBean, the same type
            // SpellMyActivity passes when opening SpellRecordActivity.
            startActivity(SpellRecordActivity.createIntent(this, new SpellVillageDataListBean(bean.getData()), false));
        } else {
            ToastUtils.getInstance().showDefineToast(this, R.string.spell_msg_get_detail_fail);
        }
	}
	
}
