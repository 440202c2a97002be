/*
 * Lets a user join an existing group-buy order. It reads the group's goods data from the launching
 * intent, shows price, target and joined counts, and recomputes shared freight and total as the
 * amount changes. Submitting runs local checks, then posts a member order. A success code "0"
 * leads, once the user confirms, to a second post that returns a payment URL, which opens in the
 * browser. The isGoPay flag links that browser step to onResume, which reports RESULT_OK and
 * closes the screen when the user returns. The community and pickup text returned by the address
 * picker are shared by validation and the order request.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.CommunityDataListBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.listener.OnCancelButtonClickListener;
import com.solmelix.baizhehui.listener.OnEditAmountListener;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.LoginParse;
import com.solmelix.baizhehui.logic.SpellRecordParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.NetworkUtils;
import com.solmelix.baizhehui.utils.NumberUtil;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.views.EditAmountDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 拼团跟团
 *
 */
public class SpellFollowTicketActivity extends BaseActivity implements
		View.OnClickListener, OnEditAmountListener {

	/**
	 * Request code for the address picker; both the address row and the missing-address prompt use
	 * it, and onActivityResult only accepts results carrying it.
	 */
	private static final int REQUEST_SELECT_ADDR = 10001;
	/**
	 * Set once in onCreate from the intent extra; every later method assumes it is non-null with a
	 * goods id, because the screen finishes otherwise.
	 */
	private SpellVillageDataListBean dataBean;
	private ImageView back;
	private Button submitBtn;
	private EditText etPayCnt, etPhone, etRemark;
	private TextView tvTitle, tvName, tvPrice, tvTarget, tvPayed,
			tvFreight, tvTotalPrice, tvAddress, tvXieyi;
	private RelativeLayout addressBtn;
	private ImageView ivIcon;
	/**
	 * Null until the picker returns; checkAddFollow blocks submission while it is null, so
	 * addFollow can read its community id.
	 */
	private CommunityDataListBean communityBean;
	/**
	 * Pickup text returned by the picker, passed back into the picker on reopening and sent as the
	 * order address.
	 */
	private String pickupAddress;

	/**
	 * Set only just before the payment page opens; onResume reads and clears it so the return from
	 * the browser closes this screen once.
	 */
	private boolean isGoPay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent iten = getIntent();
		if (iten != null) {
			dataBean = (SpellVillageDataListBean) iten.getSerializableExtra("SpellVillageDataListBean");
		}
		// Without the extra or a goods id, the activity finishes before any layout is set, so no
		// view fields are bound and the init methods never run.
		if (dataBean == null || TextUtils.isEmpty(dataBean.getGoods_id())) {
			finish();
		} else {
			setContentView(R.layout.activity_spell_follow_ticket);
			initView();
			initData();
			initAction();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, when the flag is still false, so the screen
		// only closes on returning from payment.
		if (isGoPay) {
			isGoPay = false;
			setResult(RESULT_OK);
			finish();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvFreight = (TextView) findViewById(R.id.tvFreight);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvTarget = (TextView) findViewById(R.id.tvTarget);
		tvPayed = (TextView) findViewById(R.id.tvPayed);
		etPayCnt = (EditText) findViewById(R.id.etPayCnt);
		etPhone = (EditText) findViewById(R.id.etPhone);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		etRemark = (EditText) findViewById(R.id.etRemark);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		addressBtn = (RelativeLayout) findViewById(R.id.addressBtn);
		tvXieyi = (TextView) findViewById(R.id.tvXieyi);
	}

	private void initData() {
		tvTitle.setText(R.string.spell_follow_title);
		ImageLoader.getInstance().displayImage(dataBean.getSmall_image(), ivIcon, ImageManager.options1);
		tvName.setText(dataBean.getGoods_name());
		tvPrice.setText(String.format(getString(R.string.spell_follow_price_format), dataBean.getDiscount_price()));
		// Counts are shown as raw strings; the same strings are parsed as floats for the freight
		// split and the remaining-capacity check.
		tvTarget.setText(dataBean.getTarget_count());
		tvPayed.setText(dataBean.getReady_count());
		etPhone.setText(AccountUtil.getUserPhone(this));
	}

	private void initAction() {
		back.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		addressBtn.setOnClickListener(this);
		tvXieyi.setOnClickListener(this);
		// A click on the amount field opens the amount dialog in onClick; the chosen value comes
		// back through onEditAmount.
		etPayCnt.setOnClickListener(this);

		// Recompute the shared freight and the total whenever the amount changes
		etPayCnt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					// Freight is split by share of the target: with fare_fee 10, target 5 and
					// amount 2, fee = (10 / 5) * 2 = 4.
					float fpayCnt = Float.parseFloat(s.toString());
					float target = Float.parseFloat(dataBean.getTarget_count());
					float fareFee = Float.parseFloat(dataBean.getFare_fee());
					float fee = (fareFee / target) * fpayCnt;
					tvFreight.setText(String.format(getString(R.string.spell_follow_price_format),
							NumberUtil.decimalNumber(fee)));

					float price = Float.parseFloat(dataBean.getDiscount_price());
					// The second term equals the freight above, so with discount price 3 the total
					// is 3 * 2 + 4 = 10.
					float totalPrice = (price * fpayCnt) + (fareFee * fpayCnt / target);
					tvTotalPrice.setText(String.format(getString(R.string.spell_follow_price_format),
							NumberUtil.decimalNumber(totalPrice)));
				} else {
					// An empty amount shows zero for both freight and total instead of parsing.
					tvFreight.setText(String.format(getString(R.string.spell_follow_price_format), "0"));
					tvTotalPrice.setText(String.format(getString(R.string.spell_follow_price_format), "0"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public static Intent createIntent(Context context, SpellVillageDataListBean data) {
		Intent intent = new Intent();
		intent.setClass(context, SpellFollowTicketActivity.class);
		intent.putExtra("SpellVillageDataListBean", data);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.etPayCnt) {
			// The dialog reports the entered value through onEditAmount, which writes it into the
			// amount field.
			EditAmountDialog dialog = new EditAmountDialog(this, "", "");
			dialog.setListener(this);
			dialog.show();
		} else if (v.getId() == R.id.submitBtn) {
			// Connectivity is checked before any field validation, so with no network none of the
			// field checks run.
			if (!NetworkUtils.isConnect(this)) {
				DialogUtils.getInstance().showOkDialog(this,
						R.string.dialog_title, R.string.network_error);
			} else {
				checkAddFollow();
			}
		} else if (v.getId() == R.id.addressBtn) {
			// The current selection is handed to the picker; its result is applied in
			// onActivityResult.
			startActivityForResult(SpellSelectPickAddrActivity.createIntent(this, communityBean, pickupAddress), REQUEST_SELECT_ADDR);
		} else if (v.getId() == R.id.tvXieyi) {
			startActivity(SpellProtocolActivity.createIntent(this));
		}
	}

	private void checkAddFollow() {
		String payCnt = etPayCnt.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String address = tvAddress.getText().toString().trim();

		// An empty amount becomes 0 only so the parse cannot fail here; the empty case is still
		// reported first below.
		float fpayCnt = TextUtils.isEmpty(payCnt) ? 0 : Float.parseFloat(payCnt);
		float readyCnt = Float.parseFloat(dataBean.getReady_count());
		float target = Float.parseFloat(dataBean.getTarget_count());

		// Checks run in order and the first failing one shows its dialog and stops; remaining
		// capacity is checked last.
		if (TextUtils.isEmpty(payCnt)) {
			DialogUtils.getInstance().showOkDialog(SpellFollowTicketActivity.this, R.string.spell_follow_pay_cnt_hint);
		} else if (fpayCnt <= 0) {
			DialogUtils.getInstance().showOkDialog(SpellFollowTicketActivity.this, R.string.spell_follow_pay_cnt_zero_tip);
		} else if (TextUtils.isEmpty(phone)) {
			DialogUtils.getInstance().showOkDialog(SpellFollowTicketActivity.this, R.string.spell_follow_phone_hint);
		} else if (TextUtils.isEmpty(address) || communityBean == null) {
			DialogUtils.getInstance().showOkNoCancelDialog(SpellFollowTicketActivity.this,
					R.string.spell_follow_key_address, R.string.spell_follow_address_tip, new OnOkButtonClickListener() {
				@Override
				public void onOkButtonClick() {
					startActivityForResult(SpellSelectPickAddrActivity.createIntent(SpellFollowTicketActivity.this,
							communityBean, pickupAddress),
							REQUEST_SELECT_ADDR);
				}
			});
		} else if (fpayCnt > target - readyCnt) {
			DialogUtils.getInstance().showOkDialog(SpellFollowTicketActivity.this, R.string.spell_follow_pay_cnt_error_2);
		} else {
			addFollow();
		}
	}

	private void addFollow() {
		String payCnt = etPayCnt.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String remark = etRemark.getText().toString().trim();
		// Freight is read back from the displayed text rather than recomputed, so the value sent
		// matches what the user saw.
		String freight = tvFreight.getText().toString().trim();

		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/pindan/createOrderMember";
		RequestParams params = new RequestParams();
		params.put("orderMember.order_id", dataBean.getOrder_id());
		params.put("orderMember.goods_id", dataBean.getGoods_id());
		params.put("orderMember.user_id", AccountUtil.getUserId(this));
		params.put("orderMember.amount", payCnt);
		params.put("orderMember.price", dataBean.getDiscount_price());
		// Any ￥ sign from the displayed text is removed so only the number is sent.
		params.put("orderMember.fare_fee", freight.replace("￥", ""));
		params.put("orderMember.address", pickupAddress);
		params.put("orderMember.community_id", communityBean.getCommunity_id());
		params.put("orderMember.phone", phone);
		params.put("orderMember.detail", remark);
		// The service fee is always sent as 0.
		params.put("orderMember.pin_service_fee", "0");

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header headers[], byte[] responseBody) {
				// The progress dialog closes after parsing in both branches; parsing may already
				// have opened another dialog.
				if (statusCode == 200 && responseBody != null) {
					parseAddFollow(new String(responseBody));
				} else {
					ToastUtils.getInstance().showDefineToast(SpellFollowTicketActivity.this, R.string.spell_follow_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				ToastUtils.getInstance().showDefineToast(SpellFollowTicketActivity.this, R.string.spell_follow_fail);
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}

	private void parseAddFollow(String result) {
		Log.i("appdev", "= Add Follow result =" + result);
		// A code of "0" means success with the new member id in data; any other code has its data
		// shown as the error message.
		CommenBean bean = LoginParse.parse(result);
		if (bean == null || TextUtils.isEmpty(bean.getCode())) {
			ToastUtils.getInstance().showDefineToast(SpellFollowTicketActivity.this,
					R.string.spell_follow_fail);
			return;
		}
		if (bean.getCode().equals("0")) {
			// The member id is kept for the pay request, which only starts when the user confirms
			// the dialog.
			final String order_member_id = bean.getData();
			DialogUtils.getInstance().showOkNoCancelDialog(SpellFollowTicketActivity.this,
					R.string.spell_follow_success, R.string.spell_follow_pay_hint, new OnOkButtonClickListener() {
						@Override
						public void onOkButtonClick() {
							paySpell(order_member_id);
						}
					});
		} else {
			DialogUtils.getInstance().showOkDialog(SpellFollowTicketActivity.this,
					R.string.dialog_title, bean.getData());
		}
	}

	@Override
	public void onEditAmount(String payCnt) {
		// The amount's watcher shows the freight and the total for it.
		etPayCnt.setText(payCnt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with RESULT_OK for this request update the selection; a cancelled picker
		// keeps the earlier choice.
		if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_ADDR) {
			pickupAddress = data.getStringExtra("pickUpLocal");
			communityBean = (CommunityDataListBean) data.getSerializableExtra("CommunityDataListBean");
			// Shows the community name and the pickup text separated by a space.
			tvAddress.setText(communityBean.getCommunity_name() + " " + pickupAddress);
		}
	}

	private void paySpell(String order_member_id) {
		DialogUtils.getInstance().showProgressDialog(this,
				R.string.spell_record_detail_dealing);
		// The pay request sends the group's order id, the new member id and the goods id.
		String url = Constant.URL_BASE + "/pay/payOrderMember";
		RequestParams params = new RequestParams();
		params.put("order_id", dataBean.getOrder_id());
		params.put("order_member_id", order_member_id);
		params.put("goods_id", dataBean.getGoods_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header headers[], byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					parsePaySpell(new String(responseBody));
				} else {
					ToastUtils.getInstance().showDefineToast(SpellFollowTicketActivity.this,
							R.string.spell_record_detail_pay_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				// On failure the progress dialog closes before the toast; on success it closes
				// after parsing.
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(SpellFollowTicketActivity.this,
						R.string.spell_record_detail_pay_fail);
			}
		});
	}

	private void parsePaySpell(String result) {
		CommenBean bean = SpellRecordParse.parsePaySpell(result);
		// Success needs code "0"; data then holds the payment URL passed to the dialog.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())
				&& bean.getCode().equals("0")) {
			showPaySpellDialog(bean.getData());
		} else {
			ToastUtils.getInstance().showDefineToast(SpellFollowTicketActivity.this,
					R.string.spell_record_detail_pay_fail);
		}
	}

	private void showPaySpellDialog(final String payUrl) {
		DialogUtils.getInstance().showOkCancelDialog(SpellFollowTicketActivity.this,
				getString(R.string.dialog_title_pay),
				getString(R.string.dialog_pay_msg),
				new OnOkButtonClickListener() {
					@Override
					public void onOkButtonClick() {
						// The flag is set before the browser opens, so onResume finishes with
						// RESULT_OK when the user comes back.
						isGoPay = true;
						ResourceUtils.openBrowser(SpellFollowTicketActivity.this, payUrl);
					}
				}, new OnCancelButtonClickListener() {
					@Override
					public void onCancelButtonClick() {
						// The member order already exists at this point, so cancelling also
						// reports RESULT_OK to the caller.
						setResult(RESULT_OK);
						finish();
					}
				});

	}
}
