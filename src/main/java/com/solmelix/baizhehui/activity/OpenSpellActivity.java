/*
 * Lets a user open a group-buy order for one product and, for some goods, pay for their own share
 * right after. The product comes from the launching Intent or from SpellAddProActivity, and the
 * pickup community, service point and validity date come from pickers or dialogs. Those results
 * are kept in fields and views until submit. On submit, showConfirmDialog checks them and asks for
 * confirmation, and openSpell then posts everything to createOrder. A successful create either
 * finishes with RESULT_OK or, through checkNeedPay, requests a payment URL that paySpell and
 * showPaySpellDialog open in the browser.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.CommunityDataListBean;
import com.solmelix.baizhehui.bean.OpenSpellResultBean;
import com.solmelix.baizhehui.bean.OpenSpellResultDataBean;
import com.solmelix.baizhehui.bean.SpellProDetailDataBean;
import com.solmelix.baizhehui.bean.SpellServicePointDataListBean;
import com.solmelix.baizhehui.listener.OnDialogItemClickListener;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.OpenSpellParse;
import com.solmelix.baizhehui.logic.SpellRecordParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.DatePickDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Implements OnDialogItemClickListener because the pickup-mode item dialog is shown with this
 * activity as its listener, and the pick arrives in onDialogItemClick.
 */
public class OpenSpellActivity extends BaseActivity implements View.OnClickListener,
		OnDialogItemClickListener {
	private ImageView back, addProBtn;
	private RelativeLayout serPhoneBtn, paymentBtn, icon_view;
	private TextView tvTitle, tvName, tvPrice1, tvPrice2, tvSerName,
			tvSerPhone, tvPickAddr, tvValidity, tvPickup, tvSerAddress,
			tvXieyi, tvTarget, tvPrice, tvFreight;
	private LinearLayout addProView, noticeBtn;// 没添加之前显示

	private ImageView ivIcon, ivNotice, checkIcon;
	private RelativeLayout validityBtn, pickupBtn, fenGoodsBtn,
			pickAddrBtn;
	private LinearLayout service_view;// 线上取货，选择网点
	private Button submitBtn;
	private String pickUpLocal;// 线上取货地址
	private EditText etSelfbuy, etPhone, etRemark;

	/**
	 * These request codes let onActivityResult tell which picker returned a result.
	 */
	private static final int REQUEST_ADD_PRO = 10001;
	private static final int REQUEST_PICK_ADDR = 10002;
	private static final int REQUEST_CHOICE_SERVICE_POINT = 10003;

	/**
	 * Set only by a service-point result, and read in openSpell only while isFenGoods is true.
	 */
	private SpellServicePointDataListBean pointBean;
	/**
	 * Null when the activity is started without a product extra, until one is added. openSpell and
	 * checkNeedPay read it, so submission first requires goods_id to be non-empty.
	 */
	private SpellProDetailDataBean spellProBean;
	private CommunityDataListBean communityBean;
	private String goods_id;// 本地id
	/**
	 * Sent as order.fetch_type. The default "1MA" is the value onDialogItemClick gives item 0.
	 */
	private String pickupType = "1MA";
	/**
	 * isFenGoods becomes true only after a service point is picked. isNotice flips on each
	 * noticeBtn tap and is sent as the notice parameter.
	 */
	private boolean isFenGoods = false, isNotice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// The key must match the one createIntent uses. The bean is read before setContentView
			// because initData shows it right after.
			spellProBean = (SpellProDetailDataBean) intent
					.getSerializableExtra("SpellProDetailDataBean");
			if (spellProBean != null) {
				goods_id = spellProBean.getGoods_id();
			}
		}
		setContentView(R.layout.activity_open_spell);
		// Order matters: views must be found before initData fills them and before initAction
		// attaches listeners.
		initView();
		initData();
		initAction();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		addProBtn = (ImageView) findViewById(R.id.addProBtn);
		addProView = (LinearLayout) findViewById(R.id.addProView);
		icon_view = (RelativeLayout) findViewById(R.id.icon_view);
		tvSerName = (TextView) findViewById(R.id.tvSerName);
		tvSerPhone = (TextView) findViewById(R.id.tvSerPhone);
		tvPickAddr = (TextView) findViewById(R.id.tvPickAddr);
		tvSerAddress = (TextView) findViewById(R.id.tvSerAddress);
		tvXieyi = (TextView) findViewById(R.id.tvXieyi);
		serPhoneBtn = (RelativeLayout) findViewById(R.id.serPhoneBtn);
		paymentBtn = (RelativeLayout) findViewById(R.id.paymentBtn);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPrice1 = (TextView) findViewById(R.id.tvPrice1);
		tvPrice2 = (TextView) findViewById(R.id.tvPrice2);
		tvPrice2.getPaint().setAntiAlias(true);
		// OR-ing keeps the paint's existing flags and adds a strike-through, so the original price
		// shows crossed out next to the discount price.
		tvPrice2.getPaint().setFlags(tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		tvValidity = (TextView) findViewById(R.id.tvValidity);
		validityBtn = (RelativeLayout) findViewById(R.id.validityBtn);
		tvPickup = (TextView) findViewById(R.id.tvPickup);
		pickupBtn = (RelativeLayout) findViewById(R.id.pickupBtn);

		checkIcon = (ImageView) findViewById(R.id.checkIcon);
		fenGoodsBtn = (RelativeLayout) findViewById(R.id.fenGoodsBtn);
		service_view = (LinearLayout) findViewById(R.id.service_view);
		pickAddrBtn = (RelativeLayout) findViewById(R.id.pickAddrBtn);

		submitBtn = (Button) findViewById(R.id.submitBtn);

		ivNotice = (ImageView) findViewById(R.id.ivNotice);
		noticeBtn = (LinearLayout) findViewById(R.id.noticeBtn);

		tvTarget = (TextView) findViewById(R.id.tvTarget);
		etSelfbuy = (EditText) findViewById(R.id.etSelfbuy);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvFreight = (TextView) findViewById(R.id.tvFreight);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etRemark = (EditText) findViewById(R.id.etRemark);
	}

	private void initData() {
		tvTitle.setText(R.string.open_spell_title);
		updateProInfo(spellProBean);
		// The phone field is prefilled from the account but stays editable. showConfirmDialog
		// rejects it only when blank.
		etPhone.setText(AccountUtil.getUserPhone(this));
	}

	private void initAction() {
		back.setOnClickListener(this);
		tvXieyi.setOnClickListener(this);
		addProBtn.setOnClickListener(this);
		validityBtn.setOnClickListener(this);
		pickupBtn.setOnClickListener(this);
		fenGoodsBtn.setOnClickListener(this);
		serPhoneBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		paymentBtn.setOnClickListener(this);
		noticeBtn.setOnClickListener(this);
		pickAddrBtn.setOnClickListener(this);
	}

	/**
	 * The extra key here must match the getSerializableExtra key in onCreate and in
	 * onActivityResult.
	 */
	public static Intent createIntent(Context mContext,
			SpellProDetailDataBean mSpellProBean) {
		Intent intent = new Intent();
		intent.setClass(mContext, OpenSpellActivity.class);
		intent.putExtra("SpellProDetailDataBean", mSpellProBean);
		return intent;
	}

	/**
	 * A null product shows the add-product placeholder and hides the product block. A non-null one
	 * fills the product block and the order summary.
	 */
	private void updateProInfo(SpellProDetailDataBean pro) {
		if (pro == null) {
			addProView.setVisibility(View.VISIBLE);
			icon_view.setVisibility(View.GONE);
		} else {
			addProView.setVisibility(View.GONE);
			icon_view.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(pro.getLarge_image(), ivIcon,
					ImageManager.options1);
			tvName.setText(pro.getGoods_name());
			tvPrice1.setText(String.format(getString(R.string.spell_list_price_format), pro.getDiscount_price()));
			tvPrice2.setText(String.format(getString(R.string.spell_list_price_format), pro.getPrice()));
			
			// tvTarget's text is later parsed as a number in showConfirmDialog and sent as
			// order.target_count.
			tvTarget.setText(pro.getTarget_count());
			// The unit price in the summary is the same discount price shown in tvPrice1, and
			// openSpell sends it as order.price.
			tvPrice.setText(String.format(getString(R.string.spell_list_price_format), pro.getDiscount_price()));
			tvFreight.setText(String.format(getString(R.string.spell_list_price_format), pro.getFare_fee()));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.addProBtn) {
			// 添加意向商品
			startActivityForResult(SpellAddProActivity.createIntent(this),
					REQUEST_ADD_PRO);
		} else if (v.getId() == R.id.validityBtn) {
			// 有效期
			DatePickDialog datePicKDialog = new DatePickDialog(this, "");
			// The picked value is written into tvValidity, and openSpell reads it back as the
			// order end time.
			datePicKDialog.dateTimePicKDialog(tvValidity);
		} else if (v.getId() == R.id.pickupBtn) {
			// 取货方式
			DialogUtils.getInstance().showItemDialog(this, this);
		} else if (v.getId() == R.id.fenGoodsBtn) {
			// 是否需要分配网点
			if (isFenGoods) {
				// Unchecking only clears the flag and hides the service block. pointBean is kept,
				// but openSpell ignores it while isFenGoods is false.
				isFenGoods = false;
				service_view.setVisibility(View.GONE);
				checkIcon.setImageResource(R.drawable.login_radio_n);
			} else {
				// Checking does not set isFenGoods here; that happens only when a service point
				// comes back. The chosen pickup community is used first, with the account's own
				// community as the fallback.
				CommunityDataListBean community = communityBean;
				if (community == null) {
					community = createMyCommunity();
				}
				if (community == null) {
					// Neither a chosen pickup community nor an account community exists, so the
					// user is told to set a pickup address first.
					DialogUtils.getInstance().showOkDialog(this,
							R.string.open_spell_no_pick_addr_hint);
				} else {
					startActivityForResult(
							SpellSelectServicePointActivity.createIntent(this,
									community), REQUEST_CHOICE_SERVICE_POINT);
				}
			}
		} else if (v.getId() == R.id.pickAddrBtn) {
			// 选择取货地址
			startActivityForResult(SpellSelectPickAddrActivity.createIntent(
					this, communityBean, pickUpLocal), REQUEST_PICK_ADDR);
		} else if (v.getId() == R.id.serPhoneBtn) {
			// 服务销售商电话
			ResourceUtils.callPhone(this, tvSerPhone.getText().toString());
		} else if (v.getId() == R.id.submitBtn) {
			// 提交开团

			showConfirmDialog();
		} else if (v.getId() == R.id.noticeBtn) {
			// 开团成功提醒我
			isNotice = !isNotice;
			// The radio image follows the toggled flag: selected when notice is on, unselected
			// when off.
			if (isNotice) {
				ivNotice.setImageResource(R.drawable.login_radio_s);
			} else {
				ivNotice.setImageResource(R.drawable.login_radio_n);
			}
		} else if (v.getId() == R.id.tvXieyi) {
			// 查看开团协议
			startActivity(SpellProtocolActivity.createIntent(this));
		}
	}

	/**
	 * Checks run in a fixed order: product, self-buy count, phone, pickup community, then target
	 * and count ranges. The first failure shows its dialog and returns, and openSpell runs only
	 * from the final confirmation's OK.
	 */
	private void showConfirmDialog() {

		String phone = etPhone.getText().toString().trim();

		String selfbuy = etSelfbuy.getText().toString().trim();
		if (TextUtils.isEmpty(goods_id)) {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.open_spell_add_img_hint);
			return;
		}
		
		if(TextUtils.isEmpty(selfbuy)){
			DialogUtils.getInstance().showOkDialog(this,
					R.string.open_spell_selfbuy_hint);
			return;
		}
		
		if ( TextUtils.isEmpty(phone)) {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.open_spell_phone_hint);
			return;
		}
		
		if (communityBean == null
				|| TextUtils.isEmpty(communityBean.getCommunity_id())) {
			// A missing community gets an OK-only dialog whose button opens the pickup-address
			// picker, and the submission stops here.
			DialogUtils.getInstance().showOkNoCancelDialog(this,
					R.string.open_spell_pick_addr_hint,
					new OnOkButtonClickListener() {

						@Override
						public void onOkButtonClick() {
							startActivityForResult(
									SpellSelectPickAddrActivity
											.createIntent(
													OpenSpellActivity.this,
													communityBean, pickUpLocal),
									REQUEST_PICK_ADDR);
						}
					});

			return;
		}

		// selfbuy is non-empty by this point but must still parse as a number. checkNeedPay later
		// parses the same text the same way.
		float fselfbuy = Float.parseFloat(selfbuy);
		String target = tvTarget.getText().toString().trim();


		if (!TextUtils.isEmpty(target)) {
			// Example: self-buy "3" with target "10" passes this check, while "12" fails.
			// Non-numeric text in either field makes Float.parseFloat throw NumberFormatException.
			float ftarget = Float.parseFloat(target);
			// 目标人次
			if (fselfbuy > ftarget) {
				DialogUtils.getInstance().showOkDialog(this,
						R.string.open_spell_pay_cnt_error);
				return;
			}
		}else{
			DialogUtils.getInstance().showOkDialog(this,
					R.string.open_spell_target_empty_hint);
			return;
			
		}

		// This comes after the target check, so "0" or a negative count passes that check but is
		// stopped here.
		if (fselfbuy <= 0) {
			DialogUtils.getInstance().showOkDialog(this,
					R.string.open_spell_selfbuy_zero_tip);
			return;
		}

		DialogUtils.getInstance().showOkCancelDialog(this,
				R.string.open_spell_tip, new OnOkButtonClickListener() {

					@Override
					public void onOkButtonClick() {
						openSpell();
					}
				});

	}

	/**
	 * Builds the form entirely from the current views and fields. It relies on showConfirmDialog
	 * having made sure goods_id and communityBean are set.
	 */
	private void openSpell() {
		String target = tvTarget.getText().toString().trim();
		String selfbuy = etSelfbuy.getText().toString().trim();
		String price = spellProBean.getDiscount_price();
		String freight = spellProBean.getFare_fee();
		String phone = etPhone.getText().toString().trim();
		String remark = etRemark.getText().toString().trim();

		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/pindan/createOrder";
		RequestParams params = new RequestParams();
		params.put("amount", selfbuy);// 自己花费多少拼单个数
		params.put("order.goods_id", goods_id);// 商品id
		params.put("order.owner_id", AccountUtil.getUserId(this));// 团长id
		params.put("order.owner_name", AccountUtil.getUsername(this));// 团长名字
		params.put("order.target_count", target);// 目标人次
		params.put("order.price", price);// 拼单价格
		params.put("order.fare_fee", freight);// 运费
		params.put("order.phone", phone);// 手机号码
		params.put("order.detail", remark);// 备注
		// The pay type is fixed and is not chosen anywhere on this screen.
		params.put("order.pay_type", "1LA");// 支付方式
		params.put("order.fetch_type", pickupType);// 取货方式
		params.put("order.community_id", communityBean.getCommunity_id());// 小区id
		params.put("order.goods_address", tvPickAddr.getText().toString());// 取货地址
		// The date picked with 有效期 ends the order; without one, the goods' expiry date does.
		String expData = tvValidity.getText().toString().trim();
		if (TextUtils.isEmpty(expData)) {
			expData = spellProBean.getExp_date();
		}
		// A value that already contains a time (a colon) is sent unchanged. A date-only value gets
		// " 23:59:59" appended so the order ends at the end of that day. If neither source has a
		// date, only the suffix is sent.
		if (!TextUtils.isEmpty(expData) && expData.contains(":")) {
			params.put("order.end_time", expData);// 拼单结束时间
																		// 格式：yyyy-MM-dd
																		// HH:mm:ss
		} else {
			params.put("order.end_time", expData
					+ " 23:59:59");
		}

		// The service-point id is sent only while the checkbox is on, and "0" otherwise. The
		// service fee is "0" either way.
		if (isFenGoods) {

			params.put("order.pin_service_id", pointBean.getService_id());// 拼货服务网点id
			params.put("order.pin_service_fee", "0");// 拼货服务费
		} else {
			params.put("order.pin_service_id", "0");// 拼货服务网点id
			params.put("order.pin_service_fee", "0");// 拼货服务费
		}
		// The notice flag goes out as "1" when on and as an empty string when off.
		if (isNotice) {
			params.put("notice", "1");
		} else {
			params.put("notice", "");
		}
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The progress dialog is closed before parsing on the success path and also in
				// onFailure, so each request closes the dialog it opened.
				DialogUtils.getInstance().closeProgressDialog();
				// Only HTTP 200 with a body is parsed. Any other success status shows the generic
				// failure toast.
				if (statusCode == HttpStatus.SC_OK && responseBody != null) {
					parseOpenSpell(new String(responseBody));
				} else {
					ToastUtils.getInstance().showDefineToast(
							OpenSpellActivity.this,
							R.string.open_spell_fail);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A transport or HTTP error shows the same failure toast as a non-200 success and
				// closes the progress dialog.
				ToastUtils.getInstance().showDefineToast(OpenSpellActivity.this,
						R.string.open_spell_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});

	}

	/**
	 * A null bean or empty code gives the generic failure toast. A non-"0" code shows the server's
	 * data text in a dialog. Code "0" is success.
	 */
	private void parseOpenSpell(String result) {
		OpenSpellResultBean bean = OpenSpellParse.parseOpenResult(result);
		if (bean == null || TextUtils.isEmpty(bean.getCode())) {
			ToastUtils.getInstance().showDefineToast(this,
					R.string.open_spell_fail);
			return;
		}

		if (!bean.getCode().equals("0")) {
			// 失败
			DialogUtils.getInstance().showOkDialog(this,
					R.string.dialog_title, bean.getData());
		} else {
			// 成功
			ToastUtils.getInstance().showDefineToast(this,
					R.string.open_spell_success);
			// After a successful create, payment is asked for only when checkNeedPay holds.
			// Otherwise the screen closes at once.
			if (checkNeedPay() ) {
				// 需要支付时发起支付
				paySpell(bean.getDataBean());
			} else {
				// RESULT_OK tells the caller an order was created.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * 判断是否需要支付 
	 */
	private boolean checkNeedPay() {
		// Payment is started only for goods class "FZ0" and a self-buy count above zero. All other
		// cases finish right after creation, goods added here (no class) included.
		if ("FZ0".equals(spellProBean.getGoods_class())) {
			// The self-buy text is read again when the create response arrives, not taken from the
			// value checked before confirmation.
			String selfbuy = etSelfbuy.getText().toString().trim();
			if (Float.parseFloat(selfbuy) > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDialogItemClick(DialogInterface dialog, int which) {
		// Item 0 maps to "1MA" and item 1 to "1MB". Any other index leaves pickupType unchanged.
		if (which == 0) {
			pickupType = "1MA";
		} else if (which == 1) {
			pickupType = "1MB";
		}
		// The label shown comes from Constant.spell_pickup_type at the same index the user tapped.
		tvPickup.setText(Constant.spell_pickup_type[which]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers leave all earlier choices untouched.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_ADD_PRO) {
			// The returned product replaces the current one. goods_id is updated only when that
			// product is non-null, and a null product puts the placeholder back.
			if (data != null) {
				SpellProDetailDataBean proBean = (SpellProDetailDataBean) data
						.getSerializableExtra("SpellProDetailDataBean");
				spellProBean = proBean;
				if (proBean != null) {
					goods_id = proBean.getGoods_id();
				}
				updateProInfo(proBean);
			}
		} else if (requestCode == REQUEST_PICK_ADDR) {
			// This branch and the service-point branch read extras from data directly, so those
			// pickers must return an Intent with the extras filled in.
			pickUpLocal = data.getStringExtra("pickUpLocal");
			communityBean = (CommunityDataListBean) data
					.getSerializableExtra("CommunityDataListBean");
			// The label shown is the community name, a space, then the pickup location.
			tvPickAddr.setText(new StringBuilder()
					.append(communityBean.getCommunity_name()).append(" ")
					.append(pickUpLocal).toString());
		} else if (requestCode == REQUEST_CHOICE_SERVICE_POINT) {
			pointBean = (SpellServicePointDataListBean) data
					.getSerializableExtra("SpellServicePointDataListBean");
			tvSerName.setText(pointBean.getService_name());
			tvSerPhone.setText(pointBean.getPhone());
			tvSerAddress.setText(pointBean.getAddress());
			service_view.setVisibility(View.VISIBLE);
			checkIcon.setImageResource(R.drawable.login_radio_s);
			// This is the only place isFenGoods becomes true, so the checkbox is shown as checked
			// only once a service point exists.
			isFenGoods = true;
		}
	}

	/**
	 * 组装我的小区信息
	 */
	private CommunityDataListBean createMyCommunity() {
		// An empty community id in the account gives null, which onClick treats as having no
		// pickup address.
		String communityId = AccountUtil.getCommunityId(this);
		CommunityDataListBean communityBean = null;
		if (!TextUtils.isEmpty(communityId)) {
			communityBean = new CommunityDataListBean();
			communityBean.setCommunity_id(AccountUtil.getCommunityId(this));
			communityBean
					.setCommunity_name(AccountUtil.getCommunityName(this));
			communityBean.setLatitude(AccountUtil.getCommunityLat(this));
			communityBean.setLongtitude(AccountUtil.getCommunityLng(this));
			communityBean.setRegion_id(AccountUtil.getRegionId(this));
		}
		return communityBean;
	}

	/**
	 * Pays the leader's own share, using the order and member ids from the create response plus
	 * the current product's goods_id.
	 */
	private void paySpell(final OpenSpellResultDataBean bean) {
		// 请求
		DialogUtils.getInstance().showProgressDialog(this,
				R.string.spell_record_detail_dealing);
		String url = Constant.URL_BASE + "/pay/payOrderMember";
		RequestParams params = new RequestParams();
		params.put("order_id", bean.getOrder_id());
		params.put("order_member_id", bean.getOrder_member_id());
		params.put("goods_id", spellProBean.getGoods_id());

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == HttpStatus.SC_OK && responseBody != null) {
					parsePaySpell(new String(responseBody));
				} else {
					// 错误
					ToastUtils.getInstance().showDefineToast(
							OpenSpellActivity.this,
							R.string.spell_record_detail_pay_fail);
				}
				// On this success path the progress dialog closes only after parsing, so the
				// failure toast or pay dialog appears while it is still open.
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// 错误
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(
						OpenSpellActivity.this,
						R.string.spell_record_detail_pay_fail);
			}
		});
	}

	/**
	 * Code "0" means the data field holds the payment URL. Anything else, including a null bean,
	 * shows the pay-failure toast.
	 */
	private void parsePaySpell(String result) {
		CommenBean bean = SpellRecordParse.parsePaySpell(result);
		if (bean == null || TextUtils.isEmpty(bean.getCode())
				|| !bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(this,
					R.string.spell_record_detail_pay_fail);

			return;
		}
		showPaySpellDialog(bean.getData());
	}

	/**
	 * OK opens the payment URL in the browser and finishes with RESULT_OK. Cancel keeps the screen
	 * open, although the order has already been created.
	 */
	private void showPaySpellDialog(final String payUrl) {
		DialogUtils.getInstance().showOkCancelDialog(this,
				R.string.dialog_title_pay, R.string.dialog_pay_msg,
				new OnOkButtonClickListener() {

					@Override
					public void onOkButtonClick() {
						ResourceUtils.openBrowser(OpenSpellActivity.this, payUrl);
						setResult(RESULT_OK);
						finish();
					}
				});
	}

}
