package com.solmelix.baizhehui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.SpellRecordDataOrderMemberBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.NearStoresParse;
import com.solmelix.baizhehui.logic.SpellRecordParse;
import com.solmelix.baizhehui.picker.ImageManager;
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

/**
 * 拼团记录详情
 */
public class SpellRecordDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private SpellRecordDataOrderMemberBean recordBean;
	private SpellVillageDataListBean dataBean;
	
	private boolean isMySpell = false;
	
	private ImageView back, hor_line_0, hor_line_1, hor_line_2, hor_line_3, payNumberLine;
	private TextView tvTitle, tvName, tvPrice1, tvPrice2, tvPeople, tvKeyPeople, tvPayCnt, tvMemberId, tvDate, tvRemark,
			tvPhone, tvAddress, tvCommunity, tvTotalPrice, tvFreight, tvPayNumber;
	private TextView btnChengdan, btnCedan, btnXiugai, btnGouhuo, btnDaohuo, btnFahuo, btnJujue, btnQueren, btnFukuan,
			btnShouhuo;
	
	private ImageView ivIcon;
	private LinearLayout botView;
	private LinearLayout icon_view;
	private RelativeLayout addressView, totalPriceView, freightView, payNumberView;
	private RelativeLayout btnPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		
		if (intent != null){
			// initData reads both beans without a null check. Start this screen through
			// createIntent with non-null beans.
			recordBean = (SpellRecordDataOrderMemberBean) intent.getSerializableExtra("SpellRecordDataOrderMemberBean");
			dataBean = (SpellVillageDataListBean) intent.getSerializableExtra("SpellVillageDataListBean");
			// This defaults to false when the extra is absent, so the screen then takes the
			// non-leader branches.
			isMySpell = intent.getBooleanExtra("isMySpell", false);
		}
		
		// The layout is set before initView, because findViewById returns views only after this
		// call.
		setContentView(R.layout.activity_spell_record_detail);
		
		initView();
		initData();
		initAction();
		
	}
	
	private void initView() {
		back = (ImageView) this.findViewById(R.id.back);
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		icon_view = (LinearLayout) this.findViewById(R.id.icon_view);
		ivIcon = (ImageView) this.findViewById(R.id.ivIcon);
		tvName = (TextView) this.findViewById(R.id.tvName);
		tvPrice1 = (TextView) this.findViewById(R.id.tvPrice1);
		tvPrice2 = (TextView) this.findViewById(R.id.tvPrice2);
		tvPeople = (TextView) this.findViewById(R.id.tvPeople);
		tvKeyPeople = (TextView) this.findViewById(R.id.tvKeyPeople);
		tvMemberId = (TextView) this.findViewById(R.id.tvMemberId);
		tvPayCnt = (TextView) this.findViewById(R.id.tvPayCnt);
		tvDate = (TextView) this.findViewById(R.id.tvDate);
		tvPhone = (TextView) this.findViewById(R.id.tvPhone);
		tvAddress = (TextView) this.findViewById(R.id.tvAddress);
		tvCommunity = (TextView) this.findViewById(R.id.tvCommunity);
		tvTotalPrice = (TextView) this.findViewById(R.id.tvTotalPrice);
		tvFreight = (TextView) this.findViewById(R.id.tvFreight);
		tvRemark = (TextView) this.findViewById(R.id.tvRemark);
		tvPayNumber = (TextView) this.findViewById(R.id.tvPayNumber);
		botView = (LinearLayout) this.findViewById(R.id.botView);
		btnChengdan = (TextView) this.findViewById(R.id.btnChengdan);
		btnCedan = (TextView) this.findViewById(R.id.btnCedan);
		btnXiugai = (TextView) this.findViewById(R.id.btnXiugai);
		btnGouhuo = (TextView) this.findViewById(R.id.btnGouhuo);
		btnDaohuo = (TextView) this.findViewById(R.id.btnDaohuo);
		btnFahuo = (TextView) this.findViewById(R.id.btnFahuo);
		btnJujue = (TextView) this.findViewById(R.id.btnJujue);
		btnQueren = (TextView) this.findViewById(R.id.btnQueren);
		btnFukuan = (TextView) this.findViewById(R.id.btnFukuan);
		btnShouhuo = (TextView) this.findViewById(R.id.btnShouhuo);
		
		hor_line_0 = (ImageView) this.findViewById(R.id.hor_line_0);
		hor_line_1 = (ImageView) this.findViewById(R.id.hor_line_1);
		hor_line_2 = (ImageView) this.findViewById(R.id.hor_line_2);
		hor_line_3 = (ImageView) this.findViewById(R.id.hor_line_3);
		payNumberLine = (ImageView) this.findViewById(R.id.hor_line_pay_number);

		addressView = (RelativeLayout) this.findViewById(R.id.addressView);
		totalPriceView = (RelativeLayout) this.findViewById(R.id.totalPriceView);
		freightView = (RelativeLayout) this.findViewById(R.id.freightView);
		payNumberView = (RelativeLayout) this.findViewById(R.id.payNumberView);

		btnPhone = (RelativeLayout) this.findViewById(R.id.btnPhone);
	}
	
	private void initData() {
		// 原价，加中间横线
		tvPrice2.getPaint().setAntiAlias(true);
		tvPrice2.getPaint().setFlags(tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		tvTitle.setText(R.string.spell_record_detail_title);
		
		// 加载拼团商品图片
		ImageLoader.getInstance().displayImage(dataBean.getSmall_image(), ivIcon,ImageManager.options1);
		// 商品名
		tvName.setText(dataBean.getGoods_name());
		// 小区
		tvCommunity.setText(recordBean.getCommunity_name());
		// 拼团价
		tvPrice1.setText(String.format(getString(R.string.spell_record_detail_price_format), dataBean.getDiscount_price()));
		// 标价
		tvPrice2.setText(String.format(getString(R.string.spell_record_detail_price_format), dataBean.getPrice()));
		
		// 盟主标签，跟单人
		if (!recordBean.getOWNER().equals("1")){
			tvKeyPeople.setText(R.string.spell_record_detail_key_follower);
		}
		// 拼团人
		tvPeople.setText(recordBean.getUsername());
		// 拼团数量
		tvPayCnt.setText(recordBean.getAmount());
		// 订单号
		tvMemberId.setText(recordBean.getOrder_member_id());
		// 申请时间
		tvDate.setText(recordBean.getCreate_time());
		// 描述内容
		tvRemark.setText(recordBean.getDetail());
		
		// 联系方式
		String phone = recordBean.getPhone();
		// 地址
		String address = recordBean.getAddress();
		// 总价
		String total_price = recordBean.getTotal_price();
		// 运费
		String fare_fee = recordBean.getFare_fee();
		// 支付状态
		String pay_status = recordBean.getPay_status();

		// The raw number is stored as the tag only when it is non-empty. When it is empty, the row
		// is hidden, so callPhone is only reachable with a tag set.
		if (TextUtils.isEmpty(phone)){
			hor_line_0.setVisibility(View.GONE);
			btnPhone.setVisibility(View.GONE);
		}
		else{
			hor_line_0.setVisibility(View.VISIBLE);
			btnPhone.setVisibility(View.VISIBLE);
			// 加*电话
			tvPhone.setText(ResourceUtils.hideMobileNumber(recordBean.getPhone()));
			// 原来的电话号
			btnPhone.setTag(recordBean.getPhone());
		}
		
		if (TextUtils.isEmpty(address)){
			hor_line_1.setVisibility(View.GONE);
			addressView.setVisibility(View.GONE);
		}
		else{
			hor_line_1.setVisibility(View.VISIBLE);
			addressView.setVisibility(View.VISIBLE);
			tvAddress.setText(address);
		}
		
		// Each optional row is hidden together with its divider line, so no divider is left
		// dangling above a missing row.
		if (TextUtils.isEmpty(total_price)){
			hor_line_2.setVisibility(View.GONE);
			totalPriceView.setVisibility(View.GONE);
		}
		else{
			hor_line_2.setVisibility(View.VISIBLE);
			totalPriceView.setVisibility(View.VISIBLE);
			tvTotalPrice.setText(String.format(getString(R.string.spell_record_detail_price_format), total_price));
		}
		
		if (TextUtils.isEmpty(fare_fee)){
			hor_line_3.setVisibility(View.GONE);
			freightView.setVisibility(View.GONE);
		}
		else{
			hor_line_3.setVisibility(View.VISIBLE);
			freightView.setVisibility(View.VISIBLE);
			tvFreight.setText(String.format(getString(R.string.spell_record_detail_price_format), fare_fee));
		}
		
		// The pay number row shows only for a pay_status of exactly "1PB". Null, empty and any
		// other value hide it.
		if (TextUtils.isEmpty(pay_status) || !pay_status.equals("1PB")){
			payNumberLine.setVisibility(View.GONE);
			payNumberView.setVisibility(View.GONE);
		}
		else{
			payNumberLine.setVisibility(View.VISIBLE);
			payNumberView.setVisibility(View.VISIBLE);
			tvPayNumber.setText(recordBean.getPay_log_id());
		}

		// 先隐藏所有按钮
		hideAllBtn();

		// When logged out, the method returns before the state strings are parsed or compared with
		// the user id.
		if (!AccountUtil.isLogin(this)){
			botView.setVisibility(View.GONE);
			return;
		}

		// 操作按钮
		String member_state_id = recordBean.getMember_state_id();
		// Order state comes from the group data, while member state and user id come from this
		// record.
		String order_state_id = dataBean.getOrder_state_id();
							
		String userId = recordBean.getUser_id();

		// Both states must be numeric strings. Float.parseFloat throws on null or non-numeric
		// text, and this runs before any branch. Example: "20" parses to 20.0f.
		float forder_state_id = Float.parseFloat(order_state_id);
		float fmember_state_id = Float.parseFloat(member_state_id);

		// 盟主
		if (isMySpell){				
			// 盟主条目
			if (userId.equals(AccountUtil.getUserId(this))){					
            	// Order state is compared as a number, but member state is compared as the exact
            	// string. So "10.0" passes the parse but matches neither "10" nor "20", and it
            	// falls to the final else, which hides the bar.
            	if (forder_state_id < 20 && member_state_id.equals("10")){
            		// 撤单
            		btnCedan.setVisibility(View.VISIBLE);
            		
            		// 服装类商品(FZ0)需要付款
            		if (checkGoodsClass()){
            			// 付款
                		btnFukuan.setVisibility(View.VISIBLE);
            		}
            		
            	}
            	else if (forder_state_id < 20 && member_state_id.equals("20")){
            		// 撤单
            		btnCedan.setVisibility(View.VISIBLE);
            	}
            	else if (forder_state_id == 20){
            		// 没有操作按钮
            		botView.setVisibility(View.GONE);
            	}
            	else if (forder_state_id > 20 && fmember_state_id < 70){
            		// 确认收货
            		btnShouhuo.setVisibility(View.VISIBLE);
            	}
            	else if (forder_state_id > 20 && fmember_state_id >= 70){
            		// 没有操作按钮
            		botView.setVisibility(View.GONE);
            	}
            	else{
            		// 没有操作按钮
            		botView.setVisibility(View.GONE);
            	}
			}
			// 非盟主条目
			else{
            	// The leader viewing another member's entry can only refuse, and only while the
            	// order state is below 20.
            	if (forder_state_id < 20){
            		// 拒绝
            		btnJujue.setVisibility(View.VISIBLE);
            	}
            	else{
            		// 没有操作按钮
            		botView.setVisibility(View.GONE);
            	}
			}

		}
		// 非盟主
		else{
			// 自己的条目
			if (userId.equals(AccountUtil.getUserId(this))){				
            	// This mirrors the leader's own-entry branch, except that pay is offered here
            	// without the goods-class check.
            	if (forder_state_id < 20 && member_state_id.equals("10")){
            		// 撤单
            		btnCedan.setVisibility(View.VISIBLE);
            		// 付款
            		btnFukuan.setVisibility(View.VISIBLE);
            	}
            	else if (forder_state_id < 20 && member_state_id.equals("20")){
            		// 只要撤单
            		btnCedan.setVisibility(View.VISIBLE);
            	}
            	else if (forder_state_id == 20){
            		// 没有任何操作按钮
            		botView.setVisibility(View.GONE);
            	}
            	else if (forder_state_id > 20 && fmember_state_id < 70){
            		// 确认收货
            		btnShouhuo.setVisibility(View.VISIBLE);
            	}
            	else if (forder_state_id > 20 && fmember_state_id >= 70){
            		// 没有操作按钮
            		botView.setVisibility(View.GONE);
            	}
            	else{
            		// 没有操作按钮
            		botView.setVisibility(View.GONE);
            	}
			}
			// 他人的条目
			else{
				// 没有任何操作按钮
        		botView.setVisibility(View.GONE);
			}
		}
		
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		btnChengdan.setOnClickListener(this);
		btnCedan.setOnClickListener(this);
		btnXiugai.setOnClickListener(this);
		btnGouhuo.setOnClickListener(this);
		btnDaohuo.setOnClickListener(this);
		btnFahuo.setOnClickListener(this);
		btnJujue.setOnClickListener(this);
		btnQueren.setOnClickListener(this);
		btnFukuan.setOnClickListener(this);
		btnShouhuo.setOnClickListener(this);
		icon_view.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
	}
	
	/**
	 * 创建Intent
	 * 
	 * @param context
	 * @param recordBean 身份数据
	 * @param dataBean 拼团数据，用于读取拼团信息
	 * @param isMySpell 盟主身份
	 * @return
	 */
	public static Intent createIntent(Context context, SpellRecordDataOrderMemberBean recordBean, SpellVillageDataListBean dataBean, boolean isMySpell){
		
		// The extra keys must match the ones read in onCreate, or the beans arrive as null.
		Intent intent = new Intent();
		
		intent.setClass(context, SpellRecordDetailActivity.class);
		intent.putExtra("SpellRecordDataOrderMemberBean", recordBean);
		intent.putExtra("SpellVillageDataListBean", dataBean);
		intent.putExtra("isMySpell", isMySpell);
		
		return intent;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back){
			finish();
		}		
		else if (v.getId() == R.id.btnChengdan){
			// This string is sent as deal_type. It also selects the dialog title through
			// SpellUtil.getDialogTitle.
			showConfirmDialog("success");
		}
		else if (v.getId() == R.id.btnCedan){
			showConfirmDialog("cancel");
		}
		else if (v.getId() == R.id.btnXiugai){
			// 修改按钮无操作
		}
		else if (v.getId() == R.id.btnGouhuo){
			showConfirmDialog("buy");
		}
		else if (v.getId() == R.id.btnDaohuo){
			showConfirmDialog("receive");
		}
		else if (v.getId() == R.id.btnFahuo){
			showConfirmDialog("send");
		}
		else if (v.getId() == R.id.btnJujue){
			showConfirmDialog("refuse");
		}
		else if (v.getId() == R.id.btnQueren){
			showConfirmDialog("confirm");
		}
		else if (v.getId() == R.id.btnFukuan){
			// Pay skips the confirm dialog and requests a pay URL right away.
			paySpell();
		}
		else if (v.getId() == R.id.btnShouhuo){
			showConfirmGoodsDialog();
		}
		else if (v.getId() == R.id.icon_view){
			// The icon opens the goods detail for this group's goods and order ids.
			startActivity(SpellDetailActivity.createIntent(this, dataBean.getGoods_id(), dataBean.getOrder_id()));
		}
		else if (v.getId() == R.id.btnPhone){
			callPhone(v);
		}
	}

	private void callPhone(View v) {
		// The tag is the unmasked phone number set in initData.
		final String number = v.getTag().toString();
		
		if (!TextUtils.isEmpty(number)){
			DialogUtils.getInstance().showOkCancelDialog(SpellRecordDetailActivity.this, R.string.dialog_title, R.string.call_phone_tip, new OnOkButtonClickListener() {
				
				@Override
				public void onOkButtonClick() {
					ResourceUtils.callPhone(SpellRecordDetailActivity.this, number);
					
					// The order member id is sent as obj_id of the call log, together with the
					// type "FB9".
					saveCallLog(recordBean.getOrder_member_id(), number, "FB9");
				}
			});
		}
	}
	
	/**
	 * 显示确认对话框
	 * 
	 * @param type
	 */
	private void showConfirmDialog(final String type) {
		DialogUtils.getInstance().showOkCancelDialog(SpellRecordDetailActivity.this, SpellUtil.getDialogTitle(this, type), R.string.spell_record_detail_deal_confirm, new OnOkButtonClickListener() {
			
			@Override
			public void onOkButtonClick() {
				dealSpell(type);
			}
		});
	}
	
	
	private void dealSpell(final String type) {
		// The progress dialog stays up until the request finishes. It is closed in both onSuccess
		// and onFailure.
		DialogUtils.getInstance().showProgressDialog(this, R.string.spell_record_detail_dealing);

		String url = Constant.URL_BASE + "/pindan/dealOrderMember";
		RequestParams params = new RequestParams();

		params.put("order_id", dataBean.getOrder_id());
		params.put("order_member_id", recordBean.getOrder_member_id());
		params.put("deal_type", type);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 with a body counts as a reply. Any other status reaching
				// onSuccess shows the failure toast.
				if (statusCode == 200 && responseBody != null) {
					// Parsing runs before the dialog is closed, and parseDealSpell may already
					// have finished the activity by then.
					parseDealSpell(new String(responseBody), type);

				} else {
					ToastUtils.getInstance().showDefineToast(SpellRecordDetailActivity.this, R.string.spell_record_detail_deal_fail);
				}

				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();

				ToastUtils.getInstance().showDefineToast(SpellRecordDetailActivity.this, R.string.spell_record_detail_deal_fail);
			}

		});
	}

	private void parseDealSpell(String result, String type) {

		CommenBean bean = SpellRecordParse.parseDealSpell(result);

		// Only a code of exactly "0" counts as success. A null bean, an empty code or any other
		// code shows the failure toast and keeps the screen open.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// Cancel gets its own message. Every other deal type shares the generic success toast.
			if (type.equals("cancel")){
				ToastUtils.getInstance().showDefineToast(this, R.string.spell_record_detail_deal_cancel_tip);
			}
			else{
				ToastUtils.getInstance().showDefineToast(this, R.string.spell_record_detail_deal_success);				
			}
			
			// On success, the caller receives RESULT_OK and this screen closes.
			setResult(Activity.RESULT_OK);
			finish();
		}
		else{
			ToastUtils.getInstance().showDefineToast(this, R.string.spell_record_detail_deal_fail);
		}
	}
	
	// --------------------支付-------------------------
	private void paySpell() {
		DialogUtils.getInstance().showProgressDialog(this, R.string.spell_record_detail_dealing);

		String url = Constant.URL_BASE + "/pay/payOrderMember";
		RequestParams params = new RequestParams();

		params.put("order_id", dataBean.getOrder_id());
		params.put("order_member_id", recordBean.getOrder_member_id());
		params.put("goods_id", dataBean.getGoods_id());

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					parsePaySpell(new String(responseBody));

				} else {
					ToastUtils.getInstance().showDefineToast(SpellRecordDetailActivity.this, R.string.spell_record_detail_pay_fail);
				}

				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();

				ToastUtils.getInstance().showDefineToast(SpellRecordDetailActivity.this, R.string.spell_record_detail_pay_fail);
			}

		});
	}

	private void parsePaySpell(String result) {

		CommenBean bean = SpellRecordParse.parsePaySpell(result);
		
		// On success, the data field holds the pay URL. It is opened in the browser only after the
		// user confirms.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			showPaySpellDialog(bean.getData());
		}
		else{
			ToastUtils.getInstance().showDefineToast(this, R.string.spell_record_detail_pay_fail);
		}
	}
	
	private void showPaySpellDialog(final String payUrl) {
		DialogUtils.getInstance().showOkCancelDialog(SpellRecordDetailActivity.this, R.string.dialog_title_pay, R.string.dialog_pay_msg, new OnOkButtonClickListener() {

					@Override
					public void onOkButtonClick() {
						ResourceUtils.openBrowser(SpellRecordDetailActivity.this, payUrl);
					}
				});
	}
	
	// --------------------确认收货-------------------------
	
	private void showConfirmGoodsDialog() {
		DialogUtils.getInstance().showOkCancelDialog(SpellRecordDetailActivity.this, R.string.spell_record_detail_confirm_dialog_title, R.string.spell_record_detail_confirm_dialog_msg_1, new OnOkButtonClickListener() {
			
			@Override
			public void onOkButtonClick() {
				confirmGoods();
			}
		});
	}

	private void confirmGoods() {
		DialogUtils.getInstance().showProgressDialog(this, R.string.spell_record_detail_dealing);

		String url = Constant.URL_BASE + "/pindan/confirmGoods";
		RequestParams params = new RequestParams();

		params.put("order_id", dataBean.getOrder_id());
		params.put("order_member_id", recordBean.getOrder_member_id());
		// 确认收货
		params.put("type", "1");

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					parseConfirmGoods(new String(responseBody));

				} else {
					ToastUtils.getInstance().showDefineToast(SpellRecordDetailActivity.this, R.string.spell_record_detail_confirm_goods_fail);
				}

				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();

				ToastUtils.getInstance().showDefineToast(SpellRecordDetailActivity.this, R.string.spell_record_detail_confirm_goods_fail);
			}

		});
	}

	private void parseConfirmGoods(String result) {

		CommenBean bean = SpellRecordParse.parseConfirmGoods(result);

		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			
			ToastUtils.getInstance().showDefineToast(this, R.string.spell_record_detail_confirm_goods_success);	
			// On success, the caller receives RESULT_OK and this screen closes. On failure, the
			// screen stays open.
			setResult(Activity.RESULT_OK);
			finish();
		}
		else{
			ToastUtils.getInstance().showDefineToast(this, R.string.spell_record_detail_confirm_goods_fail);
		}

	}

	// -----------记录打电话日志--------------
	private void saveCallLog(String user_id, final String phone, String obj_type) {

		String url = Constant.URL_BASE + "/mycenter/addCallLog";
		RequestParams params = new RequestParams();

		params.put("obj_type", obj_type);
		params.put("obj_id", user_id);
		params.put("phone", phone);

		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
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
		CommenBean bean = NearStoresParse.parseSaveCallLog(result);

		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {

			if (bean.getCode().equals("0")) {

			}

		}

	}
	
	/**
	 * 检测商品类目
	 * 
	 * @return true 需要支付，false 不需要该操作
	 */
	private boolean checkGoodsClass(){
		String goods_class = recordBean.getGoods_class();
		
		// A null or empty class counts as not needing payment.
		if (TextUtils.isEmpty(goods_class)){
			return false;
		}
		
		// The match is an exact, case-sensitive "FZ0".
		if (goods_class.equals("FZ0")){
			return true;
		}
		
		return false;
	}
	
	private void hideAllBtn(){
		btnChengdan.setVisibility(View.GONE);
		btnCedan.setVisibility(View.GONE);
		btnXiugai.setVisibility(View.GONE);
		btnGouhuo.setVisibility(View.GONE);
		btnDaohuo.setVisibility(View.GONE);
		btnFahuo.setVisibility(View.GONE);
		btnJujue.setVisibility(View.GONE);
		btnQueren.setVisibility(View.GONE);
		btnFukuan.setVisibility(View.GONE);
		btnShouhuo.setVisibility(View.GONE);		
	}
}
