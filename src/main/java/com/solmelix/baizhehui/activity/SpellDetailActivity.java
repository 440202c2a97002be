/*
 * Shows one order's goods and order details in a list header, with that order's comments listed
 * below, and lets the user call the contacts, like, report, add a comment or share. onCreate reads
 * goods_id and order_id from the intent, builds the views, then fires two independent POST
 * requests. The detail response fills the header and sets goods and webLink, which the link and
 * share clicks read later. The comment response fills the adapter. order_id serves as the service
 * id for comments, likes, reports and call logs, so every server action here is keyed on the same
 * order.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.SpellDetailAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.ProDetailCommentBean;
import com.solmelix.baizhehui.bean.SpellDetailBean;
import com.solmelix.baizhehui.bean.SpellDetailDataBean;
import com.solmelix.baizhehui.bean.SpellDetailDataGoodsBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.NearStoresParse;
import com.solmelix.baizhehui.logic.ProDetailParse;
import com.solmelix.baizhehui.logic.ShopComtParse;
import com.solmelix.baizhehui.logic.SpellDetailParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.popup.SpellDetailPopup;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.SpellUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class SpellDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for ProComtActivity; onActivityResult reloads the comments only when that
	 * screen returns RESULT_OK with this code.
	 */
	private static final int REQUEST_ADD_COMT = 10000;
	private ListView lvLists;
	/**
	 * Inflated on its own and kept out of the list until the detail request succeeds;
	 * updateHeadView then moves it into headContainer.
	 */
	private LinearLayout head;
	/**
	 * Added to the ListView as an empty header right away, so the header area stays blank until
	 * head is placed inside it.
	 */
	private LinearLayout headContainer;
	private TextView tvNoData;
	private TextView tvTitle;
	private ImageView back;
	private TextView shareBtn;
	/**
	 * Required: onCreate finishes the activity when this extra is missing or empty.
	 */
	private String goods_id;
	/**
	 * Not checked for emptiness; it is sent as-is to every request.
	 */
	private String order_id;

	private TextView tvZan;
	private TextView tvComt;
	private TextView tvReport;

	private SpellDetailAdapter adapter;

	private ImageView bigImage;
	private TextView tvName;
	private TextView tvPrice1;
	private TextView tvPrice2;
	private TextView tvDetail;
	private TextView tvDiscount;

	private TextView tvProLink;
	private TextView tvSpellId;
	private TextView tvValid;
	private TextView tvTarget;
	private TextView tvHasCnt;
	private TextView tvPrice;
	private TextView tvFreight;
	private TextView tvPayType;
	private TextView tvPickType;

	private TextView tvAddress;
	private TextView tvPhone;

	private TextView tvOwnName;
	private TextView tvOwnCommunity;
	private TextView tvRemark;
	private TextView tvFenHuo;
	private TextView tvServiceName;
	private TextView tvServiceAddr;
	private TextView tvServicePhone;
	private LinearLayout service_view;
	
	private RelativeLayout btnPhone;
	private RelativeLayout btnSerPhone;
	/**
	 * Set only by updateHeadView; while it is null or empty, tapping the link shows a dialog
	 * instead of opening the page.
	 */
	private String webLink;
	/**
	 * Stays null until a detail response with code "0" arrives, so a share tapped earlier passes
	 * null goods to the popup.
	 */
	private SpellDetailDataGoodsBean goods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			goods_id = intent.getStringExtra("goods_id");
			order_id = intent.getStringExtra("order_id");
		}

		// Only goods_id decides whether the screen opens; order_id may still be null here.
		if (TextUtils.isEmpty(goods_id)) {
			finish();
		} else {
			// Call order matters: initView must find lvLists before initListHead adds the header.
			// initData sets the adapter after the header is added, which older ListView versions
			// require. initAction needs views from both earlier steps.
			setContentView(R.layout.activity_spell_detail);

			initView();
			initListHead();
			initData();
			initAction();
			
			// Both requests start at once and finish in any order; each shows and closes the
			// shared progress dialog.
			requestSpellDetail();
			requestComments();
		}
	}

	private void initView() {
		
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		shareBtn = (TextView) findViewById(R.id.shareBtn);
		lvLists = (ListView) findViewById(R.id.lvLists);
		
	}
	
	private void initListHead() {

		LayoutInflater in = getLayoutInflater();
		// Inflated with a null parent; head is attached to it only later, in updateHeadView.
		headContainer = (LinearLayout) in.inflate(R.layout.head_base, null);
		head = (LinearLayout) in.inflate(R.layout.head_spell_detail_list, null);

		bigImage = (ImageView) head.findViewById(R.id.bigImage);
		tvNoData = (TextView) head.findViewById(R.id.tvNoData);
		tvName = (TextView) head.findViewById(R.id.tvName);
		tvPrice1 = (TextView) head.findViewById(R.id.tvPrice1);
		tvPrice2 = (TextView) head.findViewById(R.id.tvPrice2);
		tvDetail = (TextView) head.findViewById(R.id.tvDetail);
		tvProLink = (TextView) head.findViewById(R.id.tvProLink);
		tvDiscount = (TextView) head.findViewById(R.id.tvDiscount);

		tvZan = (TextView) head.findViewById(R.id.tvZan);
		tvComt = (TextView) head.findViewById(R.id.tvComt);
		tvReport = (TextView) head.findViewById(R.id.tvReport);

		tvSpellId = (TextView) head.findViewById(R.id.tvSpellId);
		tvValid = (TextView) head.findViewById(R.id.tvValid);
		tvTarget = (TextView) head.findViewById(R.id.tvTarget);
		tvHasCnt = (TextView) head.findViewById(R.id.tvHasCnt);
		tvPrice = (TextView) head.findViewById(R.id.tvPrice);
		tvFreight = (TextView) head.findViewById(R.id.tvFreight);
		tvPayType = (TextView) head.findViewById(R.id.tvPayType);
		tvPickType = (TextView) head.findViewById(R.id.tvPickType);

		tvAddress = (TextView) head.findViewById(R.id.tvAddress);
		tvPhone = (TextView) head.findViewById(R.id.tvPhone);

		tvOwnName = (TextView) head.findViewById(R.id.tvOwnName);
		tvOwnCommunity = (TextView) head.findViewById(R.id.tvOwnCommunity);
		tvRemark = (TextView) head.findViewById(R.id.tvRemark);
		tvFenHuo = (TextView) head.findViewById(R.id.tvFenHuo);

		tvServiceName = (TextView) head.findViewById(R.id.tvServiceName);
		tvServiceAddr = (TextView) head.findViewById(R.id.tvServiceAddr);
		tvServicePhone = (TextView) head.findViewById(R.id.tvServicePhone);

		service_view = (LinearLayout) head.findViewById(R.id.service_view);
		btnPhone = (RelativeLayout) head.findViewById(R.id.btnPhone);
		btnSerPhone = (RelativeLayout) head.findViewById(R.id.btnSerPhone);
		// isSelectable false keeps the header from acting as a clickable list row.
		lvLists.addHeaderView(headContainer, null, false);
	}

	private void initData() {

		// The adapter gets tvNoData, which lives inside head, so that view only becomes visible
		// once head is attached.
		adapter = new SpellDetailAdapter(this, tvNoData);
		lvLists.setAdapter(adapter);

		tvTitle.setText(R.string.spell_detail_title);

		tvPrice2.getPaint().setAntiAlias(true);
		// ORs the strike-through flag into the existing paint flags so the original price appears
		// crossed out without clearing other flags such as anti-aliasing.
		tvPrice2.getPaint().setFlags(tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

	}

	private void initAction() {
		
		back.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		btnSerPhone.setOnClickListener(this);
		
		tvProLink.setOnClickListener(this);
		tvZan.setOnClickListener(this);
		tvComt.setOnClickListener(this);
		tvReport.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		
	}

	private void requestSpellDetail() {

		// The dialog is closed on both success and failure; a null body on success just closes it.
		DialogUtils.getInstance().showProgressDialog(this);

		String url = Constant.URL_BASE + "/pindan/getOrder";
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("goods_id", goods_id);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseSpellDetail(new String(responseBody));
				}

				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseSpellDetail(String result) {
		
		SpellDetailBean bean = SpellDetailParse.parseDetail(result);
		// Only code "0" counts as success; any other response is ignored silently and the header
		// stays empty.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			
			updateHeadView(bean.getData());
		}

	}

	private void updateHeadView(SpellDetailDataBean data) {
		
		if (data != null) {
			
			goods = data.getGoods();
			// Saved for the tvProLink click; the same URL is also shown as link text below when it
			// is not empty.
			webLink = data.getGoods().getUrl();
			ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + data.getGoods().getLarge_image(), bigImage, ImageManager.options2);
			tvName.setText(data.getGoods().getGoods_name());

			// Discount price goes in tvPrice1 and the list price in tvPrice2, which initData
			// styled as struck through; both use the same price format.
			tvPrice1.setText(String.format(getString(R.string.spell_detail_price_format), data.getGoods().getDiscount_price()));
			tvPrice2.setText(String.format(getString(R.string.spell_detail_price_format), data.getGoods().getPrice()));
			tvDetail.setText(data.getGoods().getDetail());
			tvDiscount.setText(data.getGoods().getAttr_value());

			// When the URL is empty, tvProLink keeps the text from its layout.
			if (!TextUtils.isEmpty(data.getGoods().getUrl())) {
				
				tvProLink.setText(String.format(getString(R.string.spell_pro_detail_link_format), data.getGoods().getUrl()));
			}
			
			tvSpellId.setText(data.getOrder().getOrder_id());
			// Keeps only the text before the first space, so a value shaped like "day time" shows
			// just the day part; with no space, the whole string is kept.
			tvValid.setText(data.getOrder().getExp_time().split(" ")[0]);
			tvTarget.setText(data.getOrder().getTarget_count());
			tvHasCnt.setText(data.getOrder().getPay_count());
			tvPrice.setText(String.format(getString(R.string.spell_detail_price_format), data.getOrder().getPrice()));
			tvFreight.setText(String.format(getString(R.string.spell_detail_price_format), data.getOrder()
					.getFare_fee()));
			tvPayType.setText(SpellUtil.getPayType(this, data.getOrder().getPay_type()));
			tvPickType.setText(SpellUtil.getPickType(this, data.getOrder().getFetch_type()));

			tvAddress.setText(data.getOrder().getGoods_address());
			// Only the displayed number is masked; the full number is stored as the button tag for
			// dialing.
			tvPhone.setText(ResourceUtils.hideMobileNumber(data.getOrder().getPhone()));

			tvRemark.setText(data.getOrder().getDetail());

			tvOwnName.setText(data.getOrder().getOwner_name());
			tvOwnCommunity.setText(data.getOrder().getCommunity_name());

			String fenhuoId = data.getOrder().getPin_service_id();
			tvFenHuo.setText(SpellUtil.getFenHuoType(this, fenhuoId));

			// The service block is hidden when the id is empty, is "0", or the response has no
			// service object. For example, pin_service_id "0" gives GONE even when a service
			// object is present.
			if (TextUtils.isEmpty(fenhuoId) || fenhuoId.equals("0") || data.getService() == null) {
				
				service_view.setVisibility(View.GONE);
			} else {
				
				service_view.setVisibility(View.VISIBLE);
				
				tvServiceName.setText(data.getService().getService_name());
				tvServiceAddr.setText(data.getService().getAddress());
				tvServicePhone.setText(data.getService().getPhone());

				// callPhone reads the number to dial from this tag.
				btnSerPhone.setTag(data.getService().getPhone());
				btnSerPhone.setOnClickListener(this);
			}
			
			btnPhone.setTag(data.getOrder().getPhone());
			btnPhone.setOnClickListener(this);

			// Guards against adding head a second time if the detail loads again; adding a view
			// that already has a parent throws IllegalStateException.
			if (headContainer.getChildCount() == 0) {
				headContainer.addView(head);
			}
		}
	}

	private void requestComments() {

		DialogUtils.getInstance().showProgressDialog(this);

		String url = Constant.URL_BASE + "/common/getEvaluation";
		RequestParams params = new RequestParams();
		// The same type code is used by saveZan, saveAlarm and the ProComtActivity call, with the
		// order id as service_id, so all of them address this order's evaluations.
		params.put("type", "FA8");
		params.put("service_id", order_id);
		// Only the first page is requested; this screen never asks for more pages.
		params.put("pageNumber", 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseComments(new String(responseBody));
				}

				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseComments(String result) {
		
		ProDetailCommentBean bean = ProDetailParse.parseProDetailComments(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {

			// The adapter gets the order id before the rows it displays.
			adapter.setOrderId(order_id);
			adapter.setDatas(bean.getData().getList());
		}
	}
	
	/**
	 * The extra keys here must match the ones onCreate reads; an empty goods_id makes the new
	 * screen close at once.
	 */
	public static Intent createIntent(Context context, String goods_id, String order_id) {
		
		Intent intent = new Intent();
		intent.setClass(context, SpellDetailActivity.class);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("order_id", order_id);
		return intent;
	}
	
	@Override
	public void onClick(View v) {
		
		// Dispatches by view id, since every clickable view in the activity and its header shares
		// this listener.
		if (v.getId() == R.id.back) { // 返回
			
			finish();

		} else if (v.getId() == R.id.btnPhone) {

			// true makes callPhone log the call; the service phone at 365 passes false, so only
			// calls to the order's phone are logged.
			callPhone(v, true);

		} else if (v.getId() == R.id.btnSerPhone) {

			callPhone(v, false);

		} else if (v.getId() == R.id.tvProLink) {

			if (!TextUtils.isEmpty(webLink)) {
				
				startActivity(SpellProLinkActivity.createIntent(this, webLink));
			} else {
				
				// Reached when the detail has not loaded yet or the goods had no URL.
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_pro_detail_pro_link_null);
			}
			
		} else if (v.getId() == R.id.tvComt) {

			// The result comes back in onActivityResult, which refreshes the comment list.
			startActivityForResult(ProComtActivity.createIntent(this, order_id, "FA8"), REQUEST_ADD_COMT);

		} else if (v.getId() == R.id.tvZan) {

			saveZan();

		} else if (v.getId() == R.id.tvReport) {

			// The report is sent only after the user confirms; cancelling sends nothing.
			DialogUtils.getInstance().showOkCancelDialog(SpellDetailActivity.this, R.string.dialog_title, R.string.near_store_detail_alarm_tip, new OnOkButtonClickListener() {

				@Override
				public void onOkButtonClick() {

					saveAlarm();
				}
			});

		} else  if (v.getId() == R.id.shareBtn) {

			// The popup is anchored to the base_view root; goods is whatever the last successful
			// detail load set.
			new SpellDetailPopup(this, goods, order_id).show(findViewById(R.id.base_view));
		}
	}

	private void callPhone(View v, final boolean isSaveLog) {

		// The number comes from the tag set in updateHeadView, so the order phone is dialed
		// unmasked.
		final String number = v.getTag().toString();
		DialogUtils.getInstance().showOkCancelDialog(SpellDetailActivity.this, R.string.dialog_title, R.string.call_phone_tip, new OnOkButtonClickListener() {

			@Override
			public void onOkButtonClick() {

				ResourceUtils.callPhone(SpellDetailActivity.this, number);
				
				// The call log is written after the dial request, using the order id as the object
				// id.
				if (isSaveLog) {
					
					saveCallLog(order_id, number, "FB8");
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { // 请求回调
		
		// Any other result code falls through to the base class; an OK result with a different
		// request code does nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ADD_COMT) { // 添加评论回调

				requestComments();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void saveZan() {

		DialogUtils.getInstance().showProgressDialog(this);

		String url = Constant.URL_BASE + "/common/saveEvaluationOK";
		RequestParams params = new RequestParams();
		params.put("service_id", order_id);
		params.put("type", "FA8");
		// Always sends "1", so this path can only register a like, tagged with the stored
		// username.
		params.put("isOK", "1");
		params.put("username", AccountUtil.getUsername(SpellDetailActivity.this));
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseSaveZan(new String(responseBody));
				}

				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				DialogUtils.getInstance().closeProgressDialog();
				
				// A network failure gives the failure toast; for a response, parseSaveZan chooses
				// which toast to show.
				ToastUtils.getInstance().showDefineToast(SpellDetailActivity.this, R.string.shop_comt_zan_fail);
			}
		});
	}

	private void parseSaveZan(String result) {
		
		CommenBean bean = ShopComtParse.parseSaveZan(result);
		// A null bean or any code other than "0" shows the failure toast.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			
			ToastUtils.getInstance().showDefineToast(SpellDetailActivity.this, R.string.shop_comt_zan_success);
		} else {
			
			ToastUtils.getInstance().showDefineToast(SpellDetailActivity.this, R.string.shop_comt_zan_fail);
		}
	}

	private void saveAlarm() {

		// No confirmation here; onClick reaches this only from the OK button of the report dialog.
		DialogUtils.getInstance().showProgressDialog(this);

		String url = Constant.URL_BASE + "/common/saveAlarm";
		RequestParams params = new RequestParams();
		params.put("service_id", order_id);
		params.put("type", "FA8");
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					parseSaveAlarm(new String(responseBody));
				}

				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				DialogUtils.getInstance().closeProgressDialog();
				
				// Same pattern as saveZan: a network failure shows the failure toast, and a
				// response is judged in parseSaveAlarm.
				ToastUtils.getInstance().showDefineToast(SpellDetailActivity.this, R.string.shop_comt_alarm_fail);
			}
		});
	}

	private void parseSaveAlarm(String result) {

		CommenBean bean = ShopComtParse.parseSaveAlarm(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {

			ToastUtils.getInstance().showDefineToast(SpellDetailActivity.this, R.string.shop_comt_alarm_success);
		} else {

			ToastUtils.getInstance().showDefineToast(SpellDetailActivity.this, R.string.shop_comt_alarm_fail);
		}
	}

	// 记录拨号日志
	private void saveCallLog(String user_id, final String phone, String obj_type) {

		// Fire-and-forget: no progress dialog, and failures are ignored, so logging never blocks
		// or interrupts the call.
		String url = Constant.URL_BASE + "/mycenter/addCallLog";
		RequestParams params = new RequestParams();
		params.put("obj_type", obj_type);
		params.put("obj_id", user_id);
		params.put("phone", phone);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Unlike the other handlers, this one also requires status 200 before parsing.
				if (statusCode == 200 && responseBody != null) {
					
					parseSaveCallLog(new String(responseBody));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}

	private void parseSaveCallLog(String result) {
		
		// Parsed with the store-list parser; the result is never shown to the user.
		CommenBean bean = NearStoresParse.parseSaveCallLog(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			bean.getCode().equals("0");
		}
	}
	
}
