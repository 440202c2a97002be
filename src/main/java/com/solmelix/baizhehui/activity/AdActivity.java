/*
 * Shows one advertisement and its comments in a list whose header carries the ad's detail. The ad
 * id comes from the launching intent, and without one the screen closes at once. On create it
 * builds the views, then sends two independent POST requests: one for the detail and one for the
 * first page of comments. Their handlers fill the header and the adapter. Adding a comment opens
 * the comment screen for this ad, and an OK result from that screen reloads the comments.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.AdDetailAdapter;
import com.solmelix.baizhehui.bean.AdDetailBean;
import com.solmelix.baizhehui.bean.AdDetailDataBean;
import com.solmelix.baizhehui.bean.ProDetailCommentBean;
import com.solmelix.baizhehui.logic.AdDetailParse;
import com.solmelix.baizhehui.logic.ProDetailParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.URLImageGetter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class AdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the add-comment screen; onActivityResult reloads comments only for this
	 * code.
	 */
	private static final int REQUEST_AD_ADD_COMT = 10000;
	private String adId;
	private ImageView back;
	private ListView lvAd;
	/**
	 * Empty wrapper that is added to the list as its header. head, which holds the detail views,
	 * goes into it only after the detail has parsed, so the header shows nothing before that.
	 */
	private LinearLayout headContainer;
	private LinearLayout head;
	private WebView webView;
	private ImageView image;
	private TextView title;
	private TextView tvDec;
	private TextView tvDetail;
	private TextView addComt;
	private TextView tvNoData;

	private AdDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			adId = intent.getStringExtra("adId");
		}
		if (TextUtils.isEmpty(adId)) {
			finish();
		} else {
			setContentView(R.layout.activity_ad);
			// The order matters: initListHead needs lvAd from initView, and it assigns tvNoData
			// and addComt, which initData passes to the adapter and initAction wires up.
			initView();
			initListHead();
			initData();
			initAction();
			requestAdDetail();
			requestComments();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		lvAd = (ListView) findViewById(R.id.lvAd);
	}

	private void initData() {
		adapter = new AdDetailAdapter(this, tvNoData);
		lvAd.setAdapter(adapter);
	}

	private void initAction() {
		back.setOnClickListener(this);
		addComt.setOnClickListener(this);
	}

	private void initListHead() {
		LayoutInflater in = getLayoutInflater();
		headContainer = (LinearLayout) in.inflate(R.layout.head_base, null);
		head = (LinearLayout) in.inflate(R.layout.head_ad_detail, null);
		webView = (WebView) head.findViewById(R.id.webView);
		// Sets the encoding the WebView falls back to; the HTML is later loaded with utf-8 as
		// well.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		image = (ImageView) head.findViewById(R.id.image);
		title = (TextView) head.findViewById(R.id.title);
		tvDec = (TextView) head.findViewById(R.id.tvDec);
		tvDetail = (TextView) head.findViewById(R.id.tvDetail);
		addComt = (TextView) head.findViewById(R.id.addComt);
		tvNoData = (TextView) head.findViewById(R.id.tvNoData);
		// Passing false makes the header row unselectable in the list.
		lvAd.addHeaderView(headContainer, null, false);
	}

	private void requestAdDetail() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/ad/getAdvertisementDetail";
		RequestParams params = new RequestParams();
		params.put("ad_id", adId);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseAdDetail(new String(responseBody));
				}
				// The progress dialog is closed on both outcomes, after parsing on success and
				// directly on failure.
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int i, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseAdDetail(String result) {
		AdDetailBean bean = AdDetailParse.parseAdDetail(result);
		// Only a bean whose code is the string "0" is used; any other code, a missing code or a
		// null bean leaves the header as it was.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			AdDetailDataBean data = bean.getData();
			ImageLoader.getInstance().displayImage(
					Constant.URL_IMAGE + data.getImage(), image,
					ImageManager.options1);
			title.setText(data.getTitle());
			tvDec.setText(data.getDecription());
			// Passed to Html.fromHtml as its image getter, which is asked for a drawable for each
			// img tag in the detail markup.
			URLImageGetter reviewImgGetter = new URLImageGetter(this, tvDetail);
			tvDetail.setText(Html.fromHtml(data.getDetail(), reviewImgGetter,
					null));
			webView.loadDataWithBaseURL(null, data.getHtml(), "text/html",
					"utf-8", null);
			// The child-count check keeps head from being added to the wrapper a second time if
			// the detail is parsed again, since a view that already has a parent cannot be added
			// again.
			if (headContainer.getChildCount() <= 0) {
				headContainer.addView(head);
			}
		}
	}

	private void requestComments() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/getEvaluation";
		RequestParams params = new RequestParams();
		// Always asks for page 1 with type FA4 and this ad as service_id, so a reload after adding
		// a comment fetches the first page again.
		params.put("type", "FA4");
		params.put("service_id", adId);
		params.put("pageNumber", 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseComments(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int i, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseComments(String result) {
		ProDetailCommentBean bean = ProDetailParse
				.parseProDetailComments(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			// The ad id and the page (its totalRow) are set before the data so the adapter has them
			// when the rows are bound.
			adapter.setAdId(adId);
			adapter.setDataBean(bean.getData());
			adapter.setDatas(bean.getData().getList());
		}
	}

	public static Intent createIntent(Context c, String adId) {
		Intent intent = new Intent();
		intent.setClass(c, AdActivity.class);
		intent.putExtra("adId", adId);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.addComt) {
			startActivityForResult(
					ProComtActivity.createIntent(this, adId, "FA4"),
					REQUEST_AD_ADD_COMT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with this screen's request code reloads comments. A non-OK result of
		// any code goes to the superclass, while an OK result with another code is dropped.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_AD_ADD_COMT) {
				requestComments();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
