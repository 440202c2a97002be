/*
 * Shows the detail page of one nearby service: the store summary passed in the launching intent is
 * fetched in full from the server and drawn into a list header, while its evaluations fill the
 * list rows below. onCreate wires the views in a fixed order, then fires the detail and comment
 * requests, whose callbacks fill the header and the adapter. Header clicks open a map, dial the
 * phone, post a like or a report, or start the edit and blackboard screens. When those screens
 * return RESULT_OK, onActivityResult re-requests the detail or the comments. Later clicks and
 * redraws depend on the loaded detailBean and the isMyStore flag.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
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
import com.solmelix.baizhehui.adapter.NearStoreDetailAdapter;
import com.solmelix.baizhehui.adapter.NearStoreDetailImagesGridAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.NearStoreDataListBean;
import com.solmelix.baizhehui.bean.NearStoreDetailBean;
import com.solmelix.baizhehui.bean.NearStoreDetailDataBean;
import com.solmelix.baizhehui.bean.ProDetailCommentBean;
import com.solmelix.baizhehui.bean.ProDetailMarketDataBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.NearStoreDetailParse;
import com.solmelix.baizhehui.logic.NearStoresParse;
import com.solmelix.baizhehui.logic.ProDetailParse;
import com.solmelix.baizhehui.logic.ShopComtParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.SpUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.GridViewEx;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class NearStoreDetailActivity extends BaseActivity implements
		View.OnClickListener, OnOkButtonClickListener {

	private ImageView back;
	private TextView editBtn;

	private ListView lvDetail;
	private TextView tvTitle;
	private NearStoreDetailAdapter adapter;
	/**
	 * Empty wrapper added to the list as its header straight away. The head layout goes into it
	 * only after a successful detail load, so until then the header shows nothing.
	 */
	private LinearLayout headContainer;
	private LinearLayout head;
	private ImageView image;
	private TextView tvName;
	private ImageView lineMa;
	private TextView tvDistance;
	private TextView tvDate;
	private TextView tvAddr;
	private TextView tvPhone2;
	private TextView tvMiaoshu;
	private TextView tvZan;
	private TextView tvComt;
	private TextView tvReport;
	private TextView tvMa;
	private RelativeLayout btnMa;
	private RelativeLayout btnAddr;
	private RelativeLayout btnPhone2;
	private TextView updateBlack;
	private TextView tvBlackDesc;
	private TextView tvNoBlack;
	private TextView addBlack;

	/**
	 * Summary handed over by createIntent. Its service id keys every request this screen sends.
	 */
	private NearStoreDataListBean storeBean;

	/**
	 * Full server record, set only when a response carries code "0". It stays null until the first
	 * such response, which is why the edit button checks it.
	 */
	private NearStoreDetailBean detailBean;
	
	/**
	 * True when the logged-in account's service id equals the store's. It enables the edit button
	 * and the blackboard add and update actions, and it makes the store name get cached.
	 */
	private boolean isMyStore = false;
	/**
	 * Set only in initData, when a distance is present and the position type is "FG1". It gates
	 * the map jump in onClick.
	 */
	private boolean isCanGoMap = false;

	private RelativeLayout black_view;
	private LinearLayout black_content;
	private GridViewEx gvImage;
	private NearStoreDetailImagesGridAdapter imagesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		if (intent != null) {
			storeBean = (NearStoreDataListBean) intent
					.getSerializableExtra("storeBean");
		}
		// Without a store id none of the requests can be built, so the screen closes before any
		// layout is inflated.
		if (storeBean == null || TextUtils.isEmpty(storeBean.getService_id())) {
			finish();
			return;
		}

		setContentView(R.layout.activity_near_store_detail);

		// Order matters here. initView finds lvDetail, which initListHead attaches its header to.
		// initData and initAction use header views such as btnAddr, tvDistance and tvMa that
		// initListHead looked up.
		this.initView();

		this.initListHead();

		this.initData();

		this.initAction();

		// The two requests run concurrently. Each one shows the progress dialog and closes it on
		// both its success and failure paths.
		this.requestStoreDetail();

		this.requestComments();
	}

	private void initView() {
		this.back = (ImageView) this.findViewById(R.id.back);
		this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		this.editBtn = (TextView) this.findViewById(R.id.editBtn);
		this.lvDetail = (ListView) this.findViewById(R.id.lvStoreDetail);
	}

	private void initData() {
		this.adapter = new NearStoreDetailAdapter(this);
		this.lvDetail.setAdapter(this.adapter);
		
		this.tvTitle.setText("详情");
		// The distance is shown, and the address row made clickable, only when both conditions
		// hold. For example, distant "350" with type "FG1" is substituted into the
		// near_store_distance template. The same distance with any other type hides the text, and
		// INVISIBLE keeps its layout space.
		if (!TextUtils.isEmpty(storeBean.getDistant())) {
			if (!TextUtils.isEmpty(storeBean.getLogical_pos_type()) && storeBean.getLogical_pos_type().equals("FG1")) {
				isCanGoMap = true;
				this.btnAddr.setClickable(true);
				this.tvDistance.setVisibility(View.VISIBLE);
				this.tvDistance.setText(String.format(getString(R.string.near_store_distance), storeBean.getDistant()));
			} else {
				this.btnAddr.setClickable(false);
				this.tvDistance.setVisibility(View.INVISIBLE);
			}
		} else {
			this.btnAddr.setClickable(false);
			this.tvDistance.setVisibility(View.INVISIBLE);
		}

		this.editBtn.setVisibility(View.GONE);
		String serviceId = AccountUtil.getServiceId(this);
		// Ownership is computed only here, from the account's stored service id, and is not
		// re-evaluated on later reloads.
		if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(storeBean.getService_id()) && storeBean.getService_id().equals(serviceId)) {
			this.isMyStore = true;
			this.editBtn.setVisibility(View.VISIBLE);
		}
		
		String invite_code = storeBean.getInvite_code();
		// The invite-code row and its divider line are shown or removed together.
		if (!TextUtils.isEmpty(invite_code)) {
			this.tvMa.setText(invite_code);
			this.btnMa.setVisibility(View.VISIBLE);
			this.lineMa.setVisibility(View.VISIBLE);
		} else {
			this.btnMa.setVisibility(View.GONE);
			this.lineMa.setVisibility(View.GONE);
		}
	}

	private void initAction() {
		// Most of these targets live in the inflated header, so this must run after initListHead.
		// Every click is routed to this activity's onClick.
		this.back.setOnClickListener(this);
		this.editBtn.setOnClickListener(this);
		this.btnAddr.setOnClickListener(this);
		this.btnPhone2.setOnClickListener(this);
		this.tvZan.setOnClickListener(this);
		this.tvComt.setOnClickListener(this);
		this.tvReport.setOnClickListener(this);

		this.addBlack.setOnClickListener(this);
		this.updateBlack.setOnClickListener(this);
	}

	private void initListHead() {
		LayoutInflater inflater = this.getLayoutInflater();
		// Both layouts are inflated with a null parent. The header is built off-screen and only
		// attached to the list later.
		this.headContainer = (LinearLayout) inflater.inflate(
				R.layout.head_base, null);

		this.head = (LinearLayout) inflater.inflate(
				R.layout.head_near_store_detail, null);
		this.image = (ImageView) this.head.findViewById(R.id.image);
		this.tvName = (TextView) this.head.findViewById(R.id.tvName);
		this.tvDistance = (TextView) this.head.findViewById(R.id.tvDistance);
		this.tvDate = (TextView) this.head.findViewById(R.id.tvDate);
		this.tvAddr = (TextView) this.head.findViewById(R.id.tvAddr);
		this.tvPhone2 = (TextView) this.head.findViewById(R.id.tvPhone2);
		this.tvMiaoshu = (TextView) this.head.findViewById(R.id.tvMiaoshu);
		this.tvZan = (TextView) this.head.findViewById(R.id.tvZan);
		this.tvComt = (TextView) this.head.findViewById(R.id.tvComt);
		this.tvReport = (TextView) this.head.findViewById(R.id.tvReport);
		this.btnAddr = (RelativeLayout) this.head.findViewById(R.id.btnAddr);
		this.btnPhone2 = (RelativeLayout) this.head.findViewById(R.id.btnPhone2);

		this.gvImage = (GridViewEx) this.head.findViewById(R.id.gvImage);
		this.addBlack = (TextView) this.head.findViewById(R.id.addBlack);
		this.updateBlack = (TextView) this.head.findViewById(R.id.updateBlack);
		this.tvBlackDesc = (TextView) this.head.findViewById(R.id.tvBlackDesc);
		this.tvNoBlack = (TextView) this.head.findViewById(R.id.tvNoBlack);
		this.black_view = (RelativeLayout) this.head.findViewById(R.id.black_view);
		this.black_content = (LinearLayout) this.head.findViewById(R.id.black_content);
		
		this.tvMa = (TextView) this.head.findViewById(R.id.tvMa);
		this.btnMa = (RelativeLayout) this.head.findViewById(R.id.btnMa);
		this.lineMa = (ImageView) this.head.findViewById(R.id.lineMa);
		
		// Passing false keeps the header from being selectable. Its data object is null because it
		// is not an adapter item.
		this.lvDetail.addHeaderView(this.headContainer, null, false);
	}

	private void requestStoreDetail() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/near/getNearServiceDetail";
		RequestParams params = new RequestParams();
		// The store id is the only parameter. The response is parsed on success, and nothing else
		// happens on failure apart from closing the dialog.
		params.put("service_id", storeBean.getService_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A null body on success skips parsing but still closes the dialog.
				if (responseBody != null) {
					parseStoreDetail(new String(responseBody));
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

	private void parseStoreDetail(String result) {
		NearStoreDetailBean bean = NearStoreDetailParse.parseStoreDetail(result);
		// Anything other than a non-null bean with code "0" is ignored silently, so the previously
		// drawn header stays as it was.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			detailBean = bean;
			NearStoreDetailDataBean data = detailBean.getData();
			ImageLoader.getInstance().displayImage(
					Constant.URL_IMAGE + data.getSmall_image(), this.image,
					ImageManager.options1);
			this.tvName.setText(data.getService_name());
			this.tvTitle.setText(data.getCatg_name());
			this.tvAddr.setText(data.getAddress());
			this.tvPhone2.setText(data.getPhone());
			this.tvMiaoshu.setText(data.getDetail());
			this.tvDate.setText(data.getCreate_time());
			// The blackboard text is set only when a blackboard object exists. Otherwise any
			// earlier text remains.
			if (data.getBlackBoard() != null) {
				this.tvBlackDesc.setText(data.getBlackBoard().getContent());
			}

			// The blackboard section has four cases. No attachments and not the owner hides the
			// section. No attachments and the owner shows the empty hint with the add button. With
			// attachments everyone sees the image grid, and only the owner also gets the update
			// button.
			if (data.getAttrs() == null || data.getAttrs().size() == 0) {
				if (!isMyStore) {
					this.black_view.setVisibility(View.GONE);
				} else {
					this.black_view.setVisibility(View.VISIBLE);
					this.addBlack.setVisibility(View.VISIBLE);
					this.updateBlack.setVisibility(View.GONE);
					this.tvNoBlack.setVisibility(View.VISIBLE);
					this.black_content.setVisibility(View.GONE);
				}
			} else {
				this.black_view.setVisibility(View.VISIBLE);
				this.tvNoBlack.setVisibility(View.GONE);
				this.black_content.setVisibility(View.VISIBLE);

				if (!isMyStore) {
					this.addBlack.setVisibility(View.GONE);
					this.updateBlack.setVisibility(View.GONE);
				} else {
					this.addBlack.setVisibility(View.GONE);
					this.updateBlack.setVisibility(View.VISIBLE);
				}

				// A new grid adapter is built on every successful load, so a reload after an edit
				// replaces the images shown.
				this.imagesAdapter = new NearStoreDetailImagesGridAdapter(this,
						data.getAttrs());
				this.gvImage.setAdapter(this.imagesAdapter);
			}

			// Reloads after edits reach this line again. A view can have only one parent, so the
			// child count keeps head from being added twice.
			if (this.headContainer.getChildCount() <= 0) {
				this.headContainer.addView(this.head);
			}
			
			if (isMyStore) {
				// Only the owner's store name is written to shared preferences, under the key
				// service_name.
				SpUtil.setInfo(this, "service_name", data.getService_name());
			}
		}
	}

	private void requestComments() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/getEvaluation";
		RequestParams params = new RequestParams();
		params.put("type", "FA5");
		params.put("service_id", storeBean.getService_id());
		// Only the first page of evaluations is requested, with "FA5" as the type and the store
		// id.
		params.put("pageNumber", 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					parseComments(new String(responseBody));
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

	private void parseComments(String result) {
		ProDetailCommentBean bean = ProDetailParse
				.parseProDetailComments(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			// The adapter receives the store id, the whole data bean and its list. If the parse
			// fails, the old rows are kept.
			this.adapter.setStoreId(storeBean.getService_id());
			this.adapter.setDataBean(bean.getData());
			this.adapter.setDatas(bean.getData().getList());
		}
	}

	/**
	 * Builds the only extra that onCreate reads: the summary bean, carried as a Serializable under
	 * the key storeBean.
	 */
	public static Intent createIntent(Context context,
			NearStoreDataListBean storeBean) {
		Intent intent = new Intent();
		intent.setClass(context, NearStoreDetailActivity.class);
		intent.putExtra("storeBean", storeBean);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.btnAddr) {
			if (isCanGoMap) {
				ProDetailMarketDataBean mBean = new ProDetailMarketDataBean();
				mBean.setSubmarket_name(detailBean.getData().getService_name());
				// Coordinates come from the loaded detail record. An empty latitude or longitude
				// string leaves that field unset on the map bean.
				if (!TextUtils.isEmpty(detailBean.getData().getLatitude())) {
					mBean.setLatitude(Float.parseFloat(detailBean.getData().getLatitude()));
				}
				if (!TextUtils.isEmpty(detailBean.getData().getLongtitude())) {
					mBean.setLongtitude(Float.parseFloat(detailBean.getData().getLongtitude()));
				}
				
				startActivity(MarketMapActivity.createIntent(this,
						mBean));	
			}	
		} else if (v.getId() == R.id.btnPhone2) {
			// This activity is the OK listener, so confirming this dialog runs onOkButtonClick and
			// places the call.
			DialogUtils.getInstance().showOkCancelDialog(this,
					R.string.dialog_title, R.string.call_phone_tip, this);
		} else if (v.getId() == R.id.tvZan) {
			this.saveZan();
		} else if (v.getId() == R.id.tvComt) {
			// The request codes used here are matched in onActivityResult. 10005 reloads the
			// comments, while 10011, 10014 and 10015 reload the detail.
			startActivityForResult(ProComtActivity.createIntent(this,
					storeBean.getService_id(), "FA5"), 10005);
		} else if (v.getId() == R.id.tvReport) {
			// The report dialog has its own listener, so confirming it sends the report rather
			// than starting the phone-call path.
			DialogUtils.getInstance().showOkCancelDialog(this,
					R.string.dialog_title, R.string.near_store_detail_alarm_tip,
					new OnOkButtonClickListener() {
						@Override
						public void onOkButtonClick() {
							NearStoreDetailActivity.this.saveAlarm();
						}
					});
		} else if (v.getId() == R.id.addBlack) {
			startActivityForResult(
					BlackAddActivity.createIntent(this,
							storeBean.getService_id()), 10014);
		} else if (v.getId() == R.id.updateBlack) {
			startActivityForResult(
					BlackEditActivity.createIntent(this, detailBean.getData()),
					10015);
		} else if (v.getId() == R.id.editBtn) {
			// The edit screen needs the loaded detail record, so the click does nothing until the
			// first detail response succeeds.
			if (detailBean != null) {
				startActivityForResult(EditStoreActivity.createIntent(this, detailBean.getData()), 10011);
			}
		}

	}

	private void saveAlarm() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/saveAlarm";
		RequestParams params = new RequestParams();
		params.put("service_id", storeBean.getService_id());
		// The report carries only the store id and the type "FA5". The outcome is reported by
		// toast in both the success and failure paths.
		params.put("type", "FA5");
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					parseSaveAlarm(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(
						NearStoreDetailActivity.this,
						R.string.shop_comt_alarm_fail);
			}
		});
	}

	private void parseSaveAlarm(String result) {
		CommenBean bean = ShopComtParse.parseSaveAlarm(result);
		// A body that fails to parse, or carries a code other than "0", is treated like a network
		// failure and shows the same fail toast.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(
					NearStoreDetailActivity.this, R.string.shop_comt_alarm_success);
		} else {
			ToastUtils.getInstance().showDefineToast(
					NearStoreDetailActivity.this, R.string.shop_comt_alarm_fail);
		}
	}

	private void saveZan() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/saveEvaluationOK";
		RequestParams params = new RequestParams();
		params.put("service_id", storeBean.getService_id());
		params.put("type", "FA5");
		// Sends isOK "1" with the current username. The result is only reported by toast, and
		// neither the page nor the comment list is reloaded.
		params.put("isOK", "1");
		params.put("username", AccountUtil.getUsername(this));
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody != null) {
					parseSaveZan(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(
						NearStoreDetailActivity.this, R.string.shop_comt_zan_fail);
			}
		});
	}

	private void parseSaveZan(String result) {
		CommenBean bean = ShopComtParse.parseSaveZan(result);
		// Success and failure differ only in the toast shown. No like count on screen is changed.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(
					NearStoreDetailActivity.this, R.string.shop_comt_zan_success);
		} else {
			ToastUtils.getInstance().showDefineToast(
					NearStoreDetailActivity.this, R.string.shop_comt_zan_fail);
		}
	}

	@Override
	public void onOkButtonClick() {
		// Dials the number as it is currently shown in the header. It then sends two reports in
		// parallel: one to the store's call counter and one to the user's call log.
		String phone = this.tvPhone2.getText().toString();
		ResourceUtils.callPhone(this, phone);
		addCallCount(detailBean.getData().getService_id());
		saveCallLog(detailBean.getData().getService_id(), phone);
	}

	private void addCallCount(final String service_id) {
		// This post shows no progress dialog, so the dial happens without waiting for it.
		String url = Constant.URL_BASE + "/near/addNearServiceCallCount";
		RequestParams params = new RequestParams();
		params.put("service_id", service_id);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only HTTP 200 with a body is parsed. Other outcomes, and failures, are dropped
				// without feedback.
				if (statusCode == 200 && responseBody != null) {
					parseAddCallCount(new String(responseBody), service_id);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	private void parseAddCallCount(String result, String service_id) {
		CommenBean bean = NearStoresParse.parseAddCallCount(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			// When the call is counted, the caller receives RESULT_OK and this screen closes. This
			// can happen while the call-log request is still in flight.
			setResult(RESULT_OK);
			finish();
		}
	}

	private void saveCallLog(String service_id, String phone) {
		String url = Constant.URL_BASE + "/mycenter/addCallLog";
		RequestParams params = new RequestParams();
		// The call-log entry is filed with the object type "FB5", the store's service id as object
		// id, and the dialled phone text.
		params.put("obj_type", "FB5");
		params.put("obj_id", service_id);
		params.put("phone", phone);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					parseSaveCallLog(new String(responseBody));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	private void parseSaveCallLog(String result) {
		CommenBean bean = NearStoresParse.parseSaveCallLog(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK triggers a reload. Any other result goes to the superclass, while an OK
		// result with an unknown request code is dropped.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10005) {
				this.requestComments();
			} else if (requestCode == 10011) {
				// Edit, add and update screens all change data shown in the header, so each of
				// them re-requests the full detail. That request redraws the header and grid in
				// place.
				this.requestStoreDetail();
			} else if (requestCode == 10014) {
				this.requestStoreDetail();
			} else if (requestCode == 10015) {
				this.requestStoreDetail();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
