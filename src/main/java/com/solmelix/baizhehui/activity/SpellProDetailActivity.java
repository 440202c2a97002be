/*
 * Shows the detail screen for one spell item whose id arrives as the "goodId" extra, and finishes
 * at once when that id is missing. onCreate builds the views and attaches an empty list header,
 * then sends two POST requests in parallel: one for the item detail, which fills the header views
 * and the data and webLink fields, and one for the first page of comments, which feeds
 * SpellProDetailAdapter. onClick routes taps to the like and report requests, the link page, the
 * nearby and community screens, sharing, and opening a spell. Screens started for a result report
 * back through onActivityResult, which reloads comments or moves on to the user's spell list.
 */
package com.solmelix.baizhehui.activity;

import android.app.Activity;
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
import com.solmelix.baizhehui.adapter.SpellProDetailAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.ProDetailCommentBean;
import com.solmelix.baizhehui.bean.SpellProDetailBean;
import com.solmelix.baizhehui.bean.SpellProDetailDataAttrBean;
import com.solmelix.baizhehui.bean.SpellProDetailDataBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.ProDetailParse;
import com.solmelix.baizhehui.logic.ShopComtParse;
import com.solmelix.baizhehui.logic.SpellProDetailParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.popup.SpellSharePopup;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 拼商品详情
 * 
 * 
 */
public class SpellProDetailActivity extends BaseActivity implements View.OnClickListener,OnOkButtonClickListener {

	private ImageView back;
	private TextView tvProName;
	private TextView tvPrice1;
	private TextView tvPrice2;
	private TextView tvDetail;
	private TextView tvProLink;
	private TextView tvDiscount;
	private TextView tvTarget;
	private TextView tvFareFee;
	
	private TextView tvZan;
	private TextView tvComt;
	private TextView tvReport;
	
	private RelativeLayout shenbianBtn;
	private RelativeLayout xiaoquBtn;
	private ImageView bigImage;
	private TextView openSpell;
	private TextView shareBtn;
	
	private ListView lvProDetail;
	private LinearLayout headContainer;
	private LinearLayout head;
	private SpellProDetailAdapter adapter;

	/**
	 * Item id from the launching intent; it is sent with every request this screen makes and
	 * passed to the screens it opens.
	 */
	private String goodId;
	/**
	 * Set only from a successful detail response; the link click checks it for emptiness before
	 * opening SpellProLinkActivity.
	 */
	private String webLink;
	private ProDetailCommentBean commentBean;
	/**
	 * Stays null until parseProDetail gets a "0" code with data; the open-spell, share and
	 * like-count paths read it.
	 */
	private SpellProDetailDataBean data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			goodId = intent.getStringExtra("goodId");
		}
		// An absent intent or an empty extra both leave goodId empty, so the activity closes
		// before any layout is set or any request is sent.
		if(TextUtils.isEmpty(goodId)){
			finish();
		}else{
			setContentView(R.layout.activity_spell_pro_detail);
			// These steps must run in this order: initListHead needs lvProDetail from initView,
			// and initData sets the adapter after the header has been added to the list.
			initView();
			initListHead();
			initData();
			initAction();
			requestProDetail();
			requestComments();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		lvProDetail = (ListView)findViewById(R.id.lvProDetail);
		openSpell = (TextView)findViewById(R.id.openSpell);
		shareBtn = (TextView)findViewById(R.id.shareBtn);
	}

	private void initListHead() {
		LayoutInflater in = getLayoutInflater();
		// headContainer is what the ListView holds as its header, and it starts empty; the filled
		// head layout is only put inside it once detail data has parsed successfully, so no blank
		// fields show while loading.
		headContainer = (LinearLayout) in.inflate(R.layout.head_base, null);
		head = (LinearLayout) in.inflate(R.layout.head_spell_pro_detail, null);
		bigImage = (ImageView) head.findViewById(R.id.bigImage);
		tvProName = (TextView)head.findViewById(R.id.tvName);
		tvPrice1 = (TextView)head.findViewById(R.id.tvPrice1);
		tvPrice2 = (TextView)head.findViewById(R.id.tvPrice2);
		tvPrice2.getPaint().setAntiAlias(true);// 抗锯齿
		// OR-ing with the existing flags keeps anti-aliasing and any other paint flags while
		// adding the strike-through line, so the original price shows crossed out.
		tvPrice2.getPaint().setFlags(tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvDetail = (TextView)head.findViewById(R.id.tvDetail);
		tvProLink = (TextView)head.findViewById(R.id.tvProLink);
		tvDiscount = (TextView)head.findViewById(R.id.tvDiscount);
		tvTarget = (TextView)head.findViewById(R.id.tvTarget);
		tvFareFee = (TextView)head.findViewById(R.id.tvFareFee);
		
		tvZan = (TextView)head.findViewById(R.id.tvZan);
		tvComt = (TextView)head.findViewById(R.id.tvComt);
		tvReport = (TextView)head.findViewById(R.id.tvReport);
		
		shenbianBtn = (RelativeLayout)head.findViewById(R.id.shenbianBtn);
		xiaoquBtn = (RelativeLayout)head.findViewById(R.id.xiaoquBtn);
		
		// The false argument makes the header row unselectable, and the null means no data object
		// is attached to it.
		lvProDetail.addHeaderView(headContainer, null, false);
	}

	private void initData() {
		adapter = new SpellProDetailAdapter(this);
		lvProDetail.setAdapter(adapter);
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		tvProLink.setOnClickListener(this);
		tvZan.setOnClickListener(this);
		tvComt.setOnClickListener(this);
		tvReport.setOnClickListener(this);
		shenbianBtn.setOnClickListener(this);
		xiaoquBtn.setOnClickListener(this);
		openSpell.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	}
	
	/**
	 * Shows the shared progress dialog; the dialog is closed in either callback, and the comments
	 * request closes the same dialog when it returns.
	 */
	private void requestProDetail(){
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/pindan/getGoods";
		RequestParams params = new RequestParams();
		params.put("goods_id", goodId);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A response body with any status other than 200 is ignored, and the header stays
				// empty.
				if (statusCode == 200 && responseBody != null) {
					parseProDetail(new String(responseBody));
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
			}
			
		});
	}
	
	private void parseProDetail(String result){
		SpellProDetailBean bean = SpellProDetailParse.parseProDetail(result);
		// Only a non-null bean whose code is exactly "0" counts as success; any other outcome
		// leaves every view untouched.
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			data = bean.getData();
			if(data != null){
				webLink = data.getUrl();
				ImageLoader.getInstance().displayImage(data.getLarge_image(), bigImage, ImageManager.options2);
				tvProName.setText(data.getGoods_name());
				tvPrice1.setText(String.format(getString(R.string.spell_list_price_format),data.getDiscount_price()));
				tvPrice2.setText(String.format(getString(R.string.spell_list_price_format),data.getPrice()));
				tvDetail.setText(data.getDetail());
				// The target count is passed straight to setText as returned by the bean.
				tvTarget.setText(data.getTarget_count());
				tvFareFee.setText(String.format(getString(R.string.spell_detail_price_format),data.getFare_fee()));
				// The link view keeps its layout text when the URL is empty; the click handler
				// then shows the "link null" dialog instead.
				if(!TextUtils.isEmpty(data.getUrl())){
					tvProLink.setText(data.getUrl());
				}
				// Only the first attribute's value is shown; an empty or null list leaves
				// tvDiscount as it was.
				if(data.getAttrs() != null && data.getAttrs().size() > 0){
					tvDiscount.setText(((SpellProDetailDataAttrBean) data.getAttrs().get(0)).getAttr_value());
				}
				String isOk = data.getIsOK();
				// An isOK value of "1" disables the like button so the same user cannot like
				// twice; the count is still shown either way.
				if(!TextUtils.isEmpty(isOk) && isOk.equals("1")){
					tvZan.setEnabled(false);//已经点过赞了
				}
				tvZan.setText(String.format(getString(R.string.shop_comt_item_zan_format), data.getOkCount()));
			}
			// The check keeps head from being added a second time, because addView throws when the
			// view already has a parent.
			if(headContainer.getChildCount() == 0){
				headContainer.addView(head);
			}
		}
	}
	
	/**
	 * Fetches page 1 of comments with the same "FAA" type value used by the like, report and
	 * comment-screen calls; it is also called again after the comment screen returns RESULT_OK.
	 */
	private void requestComments(){
		String url = Constant.URL_BASE + "/common/getEvaluation";
		RequestParams params = new RequestParams();
		params.put("type", "FAA");
		params.put("service_id", goodId);
		params.put("pageNumber", 1);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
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
	
	private void parseComments(String result){
		commentBean = ProDetailParse.parseProDetailComments(result);
		// On success the adapter receives goodId, the whole data bean and its list; on failure the
		// adapter keeps whatever it showed before.
		if(commentBean != null && !TextUtils.isEmpty(commentBean.getCode()) && commentBean.getCode().equals("0")){
			adapter.setGoodId(goodId);
			adapter.setDataBean(commentBean.getData());
			adapter.setDatas(commentBean.getData().getList());
		}
	}
	
	/**
	 * Builds the intent that onCreate reads; the "goodId" key must match the one used in getIntent
	 * there.
	 */
	public static Intent createIntent(Context context,String goodId) {
		Intent intent = new Intent();
		intent.setClass(context, SpellProDetailActivity.class);
		intent.putExtra("goodId", goodId);
		return intent;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}else if(v.getId() == R.id.openSpell){
			//开团
			if(!AccountUtil.isLogin(this)){
				showLoginDialog();
			}else{
				// Passes the loaded item data to the open-spell screen; a RESULT_OK under request
				// code 10027 then sends the user to the spell list.
				startActivityForResult(OpenSpellActivity.createIntent(this,data), 10027);
			}
		}else if(v.getId() == R.id.tvZan){
			saveZan();
		}else if(v.getId() == R.id.tvComt){
			// The comment screen is started for a result so that a RESULT_OK under 10020 reloads
			// the comment list.
			startActivityForResult(ProComtActivity.createIntent(this,goodId,"FAA"), 10020);
		}else if(v.getId() == R.id.tvReport){
			// A report is only sent after the user confirms the OK/cancel dialog.
			DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, R.string.spell_pro_detail_alarm_tip, new OnOkButtonClickListener() {
				@Override
				public void onOkButtonClick() {
					saveAlarm();
				}
			});
		}else if(v.getId() == R.id.tvProLink){
			if(!TextUtils.isEmpty(webLink)){
				startActivity(SpellProLinkActivity.createIntent(this,webLink));
			}else{
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_pro_detail_pro_link_null);
			}
		}else if(v.getId() == R.id.shenbianBtn){
			startActivity(SpellNearbyActivity.createIntent(this,goodId));
		}else if(v.getId() == R.id.xiaoquBtn){
			//需要先进行社区选择
			String communityId = AccountUtil.getSpellCommunityId(this);
			// With no spell community saved, this activity itself is the dialog's OK listener, so
			// confirming runs onOkButtonClick below.
			if(TextUtils.isEmpty(communityId)){
				DialogUtils.getInstance().showOkCancelDialog(this, R.string.nearby_no_select_dialog_msg, this);
			}else{
				startActivity(SpellVillageActivity.createIntent(this,goodId));
			}
		}else if(v.getId() == R.id.shareBtn){
			new SpellSharePopup(this, data).show(findViewById(R.id.base_view));
		}
	}
	
	/**
	 * Sends a like marked isOK "1" with the logged-in username; a response body with any status is
	 * parsed, while a failure shows the fail toast.
	 */
	private void saveZan(){
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/saveEvaluationOK";
		RequestParams params = new RequestParams();
		params.put("service_id", goodId);
		params.put("type", "FAA");
		params.put("isOK", "1");	//1:表示赞
		params.put("username", AccountUtil.getUsername(this));
		HttpUtils.post(url, params, new AsyncHttpResponseHandler(){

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
				ToastUtils.getInstance().showDefineToast(SpellProDetailActivity.this, R.string.shop_comt_zan_fail);
			}
			
		});
	}
	
	private void parseSaveZan(String result){
		CommenBean bean = ShopComtParse.parseSaveZan(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			ToastUtils.getInstance().showDefineToast(this, R.string.shop_comt_zan_success);
			//点赞成功后要将点赞设置为disable
			tvZan.setEnabled(false);
			// The new count is worked out locally rather than fetched again: a loaded okCount of
			// "5" is shown as 6 after a successful like.
			Integer okCnt = Integer.parseInt(data.getOkCount());
			tvZan.setText(String.format(getString(R.string.shop_comt_item_zan_format), String.valueOf(okCnt + 1)));
		}else{
			ToastUtils.getInstance().showDefineToast(this, R.string.shop_comt_zan_fail);
		}
	}
	
	/**
	 * Posts a report for this item; the toast that follows depends only on whether the response
	 * code is "0".
	 */
	private void saveAlarm(){
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/saveAlarm";
		RequestParams params = new RequestParams();
		params.put("service_id", goodId);
		params.put("type", "FAA");
		HttpUtils.post(url, params, new AsyncHttpResponseHandler(){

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
				ToastUtils.getInstance().showDefineToast(SpellProDetailActivity.this, R.string.shop_comt_alarm_fail);
			}
			
		});
	}
	
	private void parseSaveAlarm(String result){
		CommenBean bean = ShopComtParse.parseSaveAlarm(result);
		if(bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")){
			ToastUtils.getInstance().showDefineToast(this, R.string.shop_comt_alarm_success);
		}else{
			ToastUtils.getInstance().showDefineToast(this, R.string.shop_comt_alarm_fail);
		}
	}
	
	private void showLoginDialog() {
		DialogUtils.getInstance().showNoLoginDialog(this, new OnOkButtonClickListener() {

			@Override
			public void onOkButtonClick() {
				// The login screen is started with 10010, but onActivityResult has no branch for
				// that code.
				startActivityForResult(LoginActivity.createIntent(SpellProDetailActivity.this, false), 10010);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK go to the base class; RESULT_OK with any code other than
		// 10020 or 10027 is ignored.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 10020){
				requestComments();
			}else if(requestCode == 10027){
				//开团成功后，进入我的拼列表
				startActivity(SpellMyActivity.createIntent(this));
				// Finishing after starting the spell list removes this detail screen from the back
				// stack.
				finish();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onOkButtonClick() {
		//跳到社区选择页，已定位时进入社区列表，否则先选区域
		if(AccountUtil.isLocation(this)){
			startActivityForResult(CommunitySelectActivity.createIntent(this,"spell"), 10003);
		}else{
			startActivityForResult(CommunitySelectRegionActivity.createIntent(this, "spell"), 10003);
		}
	}
	
}
