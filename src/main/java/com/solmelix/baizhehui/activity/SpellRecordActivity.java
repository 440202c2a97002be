/*
 * Shows one group-buy order: a header with the goods image, name, state, prices and member counts,
 * above a list of the order's members loaded from the server, plus the actions the logged-in user
 * may take on it. onCreate reads the order bean from the intent, builds the views, then
 * requestLists posts to getOrderMembers, and parseLists fills the adapter, attaches the header and
 * picks the action buttons through showSomeButton. dataBean drives every request's parameters and
 * the button state. recordData, from the member list, drives the owner check and the like count.
 * Action buttons go through a confirm dialog and a server call, and on success requestSpellDetail
 * replaces dataBean and redraws the header and buttons. Results from child screens trigger reloads
 * in onActivityResult.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.SpellRecordAdapter;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.SpellDetailBean;
import com.solmelix.baizhehui.bean.SpellRecordBean;
import com.solmelix.baizhehui.bean.SpellRecordDataBean;
import com.solmelix.baizhehui.bean.SpellRecordDataOrderMemberBean;
import com.solmelix.baizhehui.bean.SpellVillageDataListBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.MyDeliverGoodsParse;
import com.solmelix.baizhehui.logic.ShopComtParse;
import com.solmelix.baizhehui.logic.SpellDetailParse;
import com.solmelix.baizhehui.logic.SpellRecordParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.SpellUtil;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 拼单记录
 */
public class SpellRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Request code for the join screen; a RESULT_OK return reloads only the member list.
	 */
	private static final int REQUEST_ADD_FOLLOW = 10001;	
	/**
	 * Request code for a member's detail screen; a RESULT_OK return reloads both the order and the
	 * member list, since handling a member can change the order state.
	 */
	private static final int REQUEST_DEAL_FOLLOW = 10002;	
	
	// 控件
	private ImageView back;
	/**
	 * Join button; showSomeButton hides it once the order state reaches 20.
	 */
	private TextView addFollowBtn;	//我要随拼
	private ListView lvLists;
	// 头部
	private LinearLayout headContainer, head, icon_view;
	private TextView tvZan, tvComt, tvReport;
	private ImageView ivIcon;
	private TextView tvName, tvStatus, tvPrice1, tvPrice2, tvPayCnt;
	// 按钮
	private LinearLayout btnView;	//按钮总览
	private TextView btnChengdan;	//成单
	private TextView btnCedan;	//撤单
	private TextView btnGouhuo;	//购货
	private TextView btnDaohuo;	//收货
	private TextView btnJieShu;	//结束
	
	/**
	 * Holds the member rows and answers the isAllPayed, isNoneFollow and isAllShoufuo checks used
	 * before the finish and end actions.
	 */
	private SpellRecordAdapter adapter;
	/**
	 * Order shown on screen: first the bean from the intent, later replaced by server data in
	 * parseSpellDetail, so later requests use the newest order state.
	 */
	private SpellVillageDataListBean dataBean;
	/**
	 * Null until the first successful member-list load; showSomeButton and parseSaveZan read it,
	 * so they only run after parseLists has set it.
	 */
	private SpellRecordDataBean recordData;
	/**
	 * Set to true only in showSomeButton when the current user owns the order, and never set back
	 * to false in this class; it is passed to the member detail screen and decides whether
	 * parseSpellDetail redraws the buttons.
	 */
	private boolean isMySpell = false;	//是否是我的拼单
	/**
	 * When true, the receive button uses the arrival-confirm call instead of the dealOrder
	 * "receive" action, and showSomeButton offers only that button.
	 */
	private boolean isFromDeliverGoods = false;//是否从代发货列表中进入
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		Intent intent = getIntent();
		if (intent != null) {
			dataBean = (SpellVillageDataListBean)intent.getSerializableExtra("SpellVillageDataListBean");
			isFromDeliverGoods = intent.getBooleanExtra("isFromDeliverGoods", false);
		}
		
		// Without an order bean or goods id the screen closes before any layout is set, so no view
		// or request code runs.
		if (dataBean == null || TextUtils.isEmpty(dataBean.getGoods_id())) {
			finish();
		} else {
			// Order matters: initListHead needs lvLists from initView, the header is added before
			// initData sets the adapter, as older ListView versions require, and requestLists
			// needs the adapter ready for its result.
			setContentView(R.layout.activity_spell_record);
			initView();
			initListHead();
			initData();
			initAction();
			requestLists();
		}
	}

	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		addFollowBtn = (TextView)findViewById(R.id.addFollowBtn);
		lvLists = (ListView)findViewById(R.id.lvLists);
	}

	private void initListHead() {
		LayoutInflater in = getLayoutInflater();
		// headContainer is the view actually added to the list; head is only put inside it after
		// the first successful member-list load, so the header stays empty until then.
		headContainer = (LinearLayout)in.inflate(R.layout.head_base, null);
		head = (LinearLayout)in.inflate(R.layout.head_spell_record, null);

		icon_view = (LinearLayout)head.findViewById(R.id.icon_view);
		// The action buttons come from the activity layout, not from head, so they sit outside the
		// scrolling list.
		btnView = (LinearLayout)findViewById(R.id.btnView);
		btnChengdan = (TextView)findViewById(R.id.btnChengdan);
		btnCedan = (TextView)findViewById(R.id.btnCedan);
		btnGouhuo = (TextView)findViewById(R.id.btnGouhuo);
		btnDaohuo = (TextView)findViewById(R.id.btnDaohuo);
		btnJieShu = (TextView)findViewById(R.id.btnJieShu);
		tvZan = (TextView)head.findViewById(R.id.tvZan);
		tvComt = (TextView)head.findViewById(R.id.tvComt);
		tvReport = (TextView)head.findViewById(R.id.tvReport);
		ivIcon = (ImageView)head.findViewById(R.id.ivIcon);
		tvName = (TextView)head.findViewById(R.id.tvName);
		tvStatus = (TextView)head.findViewById(R.id.tvStatus);
		tvPrice1 = (TextView)head.findViewById(R.id.tvPrice1);
		tvPrice2 = (TextView)head.findViewById(R.id.tvPrice2);
		tvPrice2.getPaint().setAntiAlias(true);
		// Adds the strike-through flag to the market price while keeping the existing paint flags.
		tvPrice2.getPaint().setFlags(tvPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tvPayCnt = (TextView)head.findViewById(R.id.tvPayCnt);
		
		// Fills the header from the intent bean so something shows before the network answers.
		updateHeadView();
		
		// Passing false makes the header not selectable; onItemClick still has to subtract it from
		// positions.
		lvLists.addHeaderView(headContainer, null, false);
	}
	
	/**
	 * Reads only dataBean, so calling it again after dataBean is replaced redraws the whole
	 * header.
	 */
	private void updateHeadView() {
		//图标
		ImageLoader.getInstance().displayImage(dataBean.getSmall_image(), ivIcon, ImageManager.options1);
		//标题
		tvName.setText(dataBean.getGoods_name());
		//当前状态
		tvStatus.setText(dataBean.getOrder_state_name());
		//团购价
		tvPrice1.setText(String.format(getString(R.string.spell_record_head_price_format), dataBean.getDiscount_price()));
		//市场价
		tvPrice2.setText(String.format(getString(R.string.spell_record_head_price_format), dataBean.getPrice()));
		//人数
		tvPayCnt.setText(String.format(getString(R.string.spell_record_head_paycnt_format), dataBean.getTarget_count(), dataBean.getReady_count()));
	}

	private void initData() {
		adapter = new SpellRecordAdapter(this);
		lvLists.setAdapter(adapter);
		
	}

	private void initAction() {
		back.setOnClickListener(this);
		addFollowBtn.setOnClickListener(this);
		lvLists.setOnItemClickListener(this);

		//拼单信息
		icon_view.setOnClickListener(this);
		//拼单按钮
		btnChengdan.setOnClickListener(this);
		btnCedan.setOnClickListener(this);
		btnGouhuo.setOnClickListener(this);
		btnDaohuo.setOnClickListener(this);
		btnJieShu.setOnClickListener(this);
		//点赞、评论、举报
		tvZan.setOnClickListener(this);
		tvComt.setOnClickListener(this);
		tvReport.setOnClickListener(this);
	}

	/**
	 * Posts order and goods id; a non-200 status, an empty body or a failure just closes the
	 * progress dialog, with no message and no change to the screen.
	 */
	private void requestLists() {
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/pindan/getOrderMembers";
		RequestParams params = new RequestParams();
		params.put("order_id", dataBean.getOrder_id());
		params.put("goods_id", dataBean.getGoods_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
	            @Override
	            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
	            	
	            	if (arg0 == 200 && arg2 != null) {
	            		String result = new String(arg2);
	            		parseLists(result);
	            	}
	            	DialogUtils.getInstance().closeProgressDialog();
	            }

	            @Override
	            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
	            	DialogUtils.getInstance().closeProgressDialog();
	            }
	        });
	}
	
	private void parseLists(String result) {
		SpellRecordBean bean = SpellRecordParse.parseLists(result);
		// Only code "0" counts as success; a null bean or any other code leaves the screen as it
		// was.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			
			recordData = bean.getData();
			//更新列表
			adapter.setDataBean(recordData);
			//更新当前状态
			tvStatus.setText(recordData.getOrder_state_name());
			//更新点赞
			String isOk = recordData.getIsOK();	//是否点赞 0:未点赞, 1:点赞
			// isOK "1" means this user already liked it, so the like button is disabled; nothing
			// in this class enables it again.
			if (!TextUtils.isEmpty(isOk) && isOk.equals("1")) {
				tvZan.setEnabled(false);
			}
			tvZan.setText(String.format(getString(R.string.shop_comt_item_zan_format), recordData.getOkCount()));//赞
			
			// The child count check puts head into the container only once, however often the list
			// is reloaded.
			if (headContainer.getChildCount() == 0) {
				//需先请求完接口，再addView，保证根据接口更新头部按钮
				headContainer.addView(head);
			}

			//更新按钮
			
			if (AccountUtil.isLogin(this)) {
				// showSomeButton relies on recordData, which was set a few lines above.
				showSomeButton();
			} else {
				//没登录，隐藏按钮总览
				btnView.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * The extra keys here must match the ones read in onCreate.
	 */
	public static Intent createIntent(Context context, SpellVillageDataListBean dataBean, boolean isFromDeliverGoods) {
		Intent intent = new Intent();
		intent.setClass(context, SpellRecordActivity.class);
		intent.putExtra("SpellVillageDataListBean", dataBean);
		intent.putExtra("isFromDeliverGoods", isFromDeliverGoods);
		return intent;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.addFollowBtn) {
			//随拼(加入随拼列表)
			if (!AccountUtil.isLogin(SpellRecordActivity.this)) {
				// 未登录
				showLoginDialog();
			} else {
				// In state "11" joining is refused with a message instead of opening the join
				// screen.
				if (dataBean.getOrder_state_id().equals("11")) {
					DialogUtils.getInstance().showOkDialog(this, R.string.spell_follow_pay_cnt_error_3);
				} else {
					startActivityForResult(SpellFollowTicketActivity.createIntent(SpellRecordActivity.this, dataBean), REQUEST_ADD_FOLLOW);
				}
			}
		} else if (v.getId() == R.id.icon_view) {
			//拼单信息
			startActivity(SpellDetailActivity.createIntent(SpellRecordActivity.this, dataBean.getGoods_id(), dataBean.getOrder_id()));
		} else if (v.getId() == R.id.btnChengdan) {
			//成单
			if (adapter.isAllPayed()) {
				// Finishing the order is only offered to confirm when the adapter reports every
				// member has paid; "success" is the deal_type sent to dealOrder.
				showConfirmDialog("success");
			} else {
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_record_chengdan_error_tip);
			}
		} else if (v.getId() == R.id.btnCedan) {
			//撤单
			showConfirmDialog("cancel");
		} else if (v.getId() == R.id.btnGouhuo) {
			//购货
			showConfirmDialog("buy");
		} else if (v.getId() == R.id.btnDaohuo) {
			//收货
			if (isFromDeliverGoods) {
				// Coming from the deliver list, receiving goes through saveDaoHuo's
				// arrival-confirm request; otherwise through dealOrder with "receive".
				showDaoHuoDialog();
			} else {
				showConfirmDialog("receive");
			}
		} else if (v.getId() == R.id.btnFahuo) {
			//发货
			showConfirmDialog("send");
		} else if (v.getId() == R.id.btnJieShu) {
			//结束
			if (adapter.isNoneFollow()) {
				// Ending needs at least one member and every member marked received; otherwise a
				// tip explains which rule failed.
				DialogUtils.getInstance().showOkDialog(this, R.string.spell_record_chengdan_error_tip_1);
			} else {
				if (adapter.isAllShoufuo()) {
					//全部 已收货
					showConfirmDialog("end");
				} else {
					//有 未收货
					DialogUtils.getInstance().showOkDialog(this, R.string.spell_record_end_error_tip);
				}
			}
		} else if (v.getId() == R.id.tvZan) {
			//赞(评论点赞)
			saveZan();
		} else if (v.getId() == R.id.tvComt) {
			//评价
			startActivityForResult(ProComtActivity.createIntent(this, dataBean.getOrder_id(), "FA8"), 10026);
		} else if (v.getId() == R.id.tvReport) {
			//举报
			DialogUtils.getInstance().showOkCancelDialog(this,
					R.string.dialog_title, R.string.spell_detail_alarm_tip,
					new OnOkButtonClickListener() {
						@Override
						public void onOkButtonClick() {
							// The report is only sent after the user confirms the dialog.
							saveAlarm();
						}
					});
		}
	}
	
	private void showLoginDialog() {
		DialogUtils.getInstance().showNoLoginDialog(SpellRecordActivity.this, new OnOkButtonClickListener() {
			@Override
			public void onOkButtonClick() {
				// Request code 10010 has no branch in onActivityResult, so coming back from login
				// starts no reload.
				startActivityForResult(LoginActivity.createIntent(SpellRecordActivity.this, false), 10010);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		// Removes the header offset: with the one header, tapping the first member row gives
		// position 1 and adapter index 0.
		int newPosition = position;
		if (lvLists.getHeaderViewsCount() > 0) {
			newPosition = position - 1;
		}
		Object object = adapter.getItem(newPosition);
		// Rows that are not member beans are ignored.
		if (object instanceof SpellRecordDataOrderMemberBean) {
			SpellRecordDataOrderMemberBean data = (SpellRecordDataOrderMemberBean)object;
			startActivityForResult(SpellRecordDetailActivity.createIntent(this, data, dataBean, isMySpell), REQUEST_DEAL_FOLLOW);
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results go to the base class; OK results with an unlisted request code do
		// nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ADD_FOLLOW) {
				requestLists();
			} else if (requestCode == REQUEST_DEAL_FOLLOW) {
				requestSpellDetail();
				requestLists();
			} else if (requestCode == 10026) {
				requestLists();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 判断是否是拼单的业主
	 * @return
	 */
	private boolean checkIsOwner(SpellRecordDataBean recordData) {
		// Compares the owner id from the member-list data with the logged-in user's id; true only
		// for the order's owner.
		if (recordData.getOwner_id().equals(AccountUtil.getUserId(this)))
			return true;
		else
			return false;
	}
	
	/**
	 * 根据拼单状态，显示不同的按钮
	 */
	private void showSomeButton() {
		// The state comes from dataBean, while ownership comes from recordData, so both must be
		// loaded before this runs.
		String order_state_id = dataBean.getOrder_state_id();
		
		// Everything is hidden first, and each branch below shows only what its state allows, so
		// no button is left over from an earlier state.
		btnView.setVisibility(View.GONE);	//按钮全部可见领域
		hideAllBtn();
		
		if (isFromDeliverGoods) {
			//从"我代发货的"列表中进入
			if (checkIsOwner(recordData)) {
				//如果是团长
				isMySpell = true;
				btnView.setVisibility(View.VISIBLE);
				// From the deliver list, owner and non-owner get the same rule: only state "40"
				// shows the receive button; the owner branch also sets isMySpell.
				if (order_state_id.equals("40")) {
					//未收货，显示收货
					btnDaohuo.setVisibility(View.VISIBLE);
				} else {
					btnView.setVisibility(View.GONE);
				}
			} else {
				//不是团长
				btnView.setVisibility(View.VISIBLE);
				if (order_state_id.equals("40")) {
					//未收货，显示收货
					btnDaohuo.setVisibility(View.VISIBLE);
				} else {
					btnView.setVisibility(View.GONE);
				}
			}
		} else {
			if (checkIsOwner(recordData)) {
				//如果是团长
				isMySpell = true;
				btnView.setVisibility(View.VISIBLE);
				// Owner rules: 10 allows cancel or finish, 20 cancel or buy, 40 and 45 cancel or
				// receive, 50 end; any other state hides the bar. Non-owners never see it on this
				// path.
				if (order_state_id.equals("10")) {
					//可撤单、成单
					btnCedan.setVisibility(View.VISIBLE);
					btnChengdan.setVisibility(View.VISIBLE);
				} else if (order_state_id.equals("20")) {
					//可撤单、购货
					btnCedan.setVisibility(View.VISIBLE);
					btnGouhuo.setVisibility(View.VISIBLE);
				} else if (order_state_id.equals("40")) {
					//可撤单、收货
					btnCedan.setVisibility(View.VISIBLE);
					btnDaohuo.setVisibility(View.VISIBLE);
				} else if (order_state_id.equals("45")) {
					//可撤单、收货
					btnCedan.setVisibility(View.VISIBLE);
					btnDaohuo.setVisibility(View.VISIBLE);
				} else if (order_state_id.equals("50")) {
					//可结束
					btnJieShu.setVisibility(View.VISIBLE);
				} else {
					//其他状态
					btnView.setVisibility(View.GONE);
				}
			} else {
				//不是团长
				btnView.setVisibility(View.GONE);
			}
		}
		
		//状态大于等于20，关闭随拼按钮
		float floatCUrState = 0;
		// The state id is read as a number; for example "11" gives 11, which keeps the join
		// button, and "40" hides it. A non-numeric id throws NumberFormatException here.
		floatCUrState=Float.parseFloat(order_state_id);
		if(floatCUrState>=20){
			// INVISIBLE, not GONE, so the button keeps its space in the layout.
			addFollowBtn.setVisibility(View.INVISIBLE);
		}else{
			addFollowBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示拼单(批量)处理的提示
	 * @param type 拼单处理参数
	 */
	private void showConfirmDialog(final String type) {
		// The title depends on the deal type through SpellUtil; only the OK button sends the
		// request.
		DialogUtils.getInstance().showOkCancelDialog(this,
				SpellUtil.getDialogTitle(this, type),
				R.string.spell_record_detail_deal_confirm,
				new OnOkButtonClickListener() {
					@Override
					public void onOkButtonClick() {
						dealSpell(type);
					}
				});
	}
	
	/**
	 * Posts the order id with the deal type chosen by the button, such as "cancel" or "end".
	 */
	private void dealSpell(final String type) {
		DialogUtils.getInstance().showProgressDialog(SpellRecordActivity.this, R.string.spell_record_detail_dealing);
		String url = Constant.URL_BASE + "/pindan/dealOrder";
		RequestParams params = new RequestParams();
		params.put("order_id", dataBean.getOrder_id());
		params.put("deal_type", type);
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg0 == 200 && arg2 != null) {
					String result = new String(arg2);
					parseDealSpell(result, type);
				} else {
					// A non-200 status or an empty body counts as a failure too.
					ToastUtils.getInstance().showDefineToast(SpellRecordActivity.this, R.string.spell_record_detail_deal_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(SpellRecordActivity.this, R.string.spell_record_detail_deal_fail);
			}
		});
	}

	private void parseDealSpell(String result, String type) {
		CommenBean bean = SpellRecordParse.parseDealSpell(result);
		// On success the order is fetched again to redraw the header and buttons; the member list
		// itself is not reloaded here.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(this, R.string.spell_record_detail_deal_success);
			
			//重新获取信息，重新显示界面
			requestSpellDetail();

			//通知其他页面刷新(如果有)
			setResult(RESULT_OK);
			
		} else {
			ToastUtils.getInstance().showDefineToast(this, R.string.spell_record_detail_deal_fail);
		}
	}
	//重新获取信息，重新显示界面
	private void requestSpellDetail() {
		// Posts to getOrder for the same order and goods; failures only close the progress dialog.
		DialogUtils.getInstance().showProgressDialog(SpellRecordActivity.this);
		String url = Constant.URL_BASE + "/pindan/getOrder";
		RequestParams params = new RequestParams();
		params.put("order_id", dataBean.getOrder_id());
		params.put("goods_id", dataBean.getGoods_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg0 == 200 && arg2 != null) {
					String result = new String(arg2);
					parseSpellDetail(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
			}
		});
	}
	private void parseSpellDetail(String result) {
		SpellDetailBean bean = SpellDetailParse.parseDetail(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			// Wraps the detail data in a new list bean, replacing the intent copy for all later
			// requests and header drawing.
			dataBean = new SpellVillageDataListBean(bean.getData());
			//重新显示头部 item
			updateHeadView();

			// Only owners get the buttons recomputed; for everyone else the action bar is hidden.
			if (isMySpell) {
				//根据接口数据刷新按钮的状态(状态发生改变时)
				showSomeButton();
			} else {
				btnView.setVisibility(View.GONE);	//按钮全部可见领域
			}
		}
	}
	
	/**
	 * 点赞
	 */
	private void saveZan() {
		// Sends a like for this order, with type "FA8" as the comment and report calls also use.
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/saveEvaluationOK";
		RequestParams params = new RequestParams();
		params.put("service_id", dataBean.getOrder_id());
		params.put("type", "FA8");
		params.put("isOK", "1");	//	点赞(0:未点赞, 1:点赞)
		params.put("username", AccountUtil.getUsername(this));
		//评论点赞
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Unlike the other handlers, the body is parsed whatever the status code is, as
				// long as it is not null.
				if (arg2 != null) {
					String result = new String(arg2);
					parseSaveZan(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(SpellRecordActivity.this, R.string.shop_comt_zan_fail);
			}
		});
	}
	private void parseSaveZan(String result) {
		CommenBean bean = ShopComtParse.parseSaveZan(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(this, R.string.shop_comt_zan_success);
			tvZan.setEnabled(false);
			// Shows the last loaded count plus one, for example "5" shows 6; recordData is not
			// changed, so the next member-list load shows the server's count instead.
			Integer okCnt = Integer.parseInt(recordData.getOkCount());
			tvZan.setText(String.format(getString(R.string.shop_comt_item_zan_format), String.valueOf(okCnt+1)));//赞
		} else {
			ToastUtils.getInstance().showDefineToast(this, R.string.shop_comt_zan_fail);
		}
	}


	/**
	 * 举报
	 */
	private void saveAlarm() {
		// Sends a report for this order; both the success and failure results are shown as toasts.
		DialogUtils.getInstance().showProgressDialog(this);
		String url = Constant.URL_BASE + "/common/saveAlarm";
		RequestParams params = new RequestParams();
		params.put("service_id", dataBean.getOrder_id());
		params.put("type", "FA8");
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg0 == 200 && arg2 != null) {
					String result = new String(arg2);
					parseSaveAlarm(result);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(SpellRecordActivity.this, R.string.shop_comt_alarm_fail);
			}
		});
	}
	private void parseSaveAlarm(String result) {
		CommenBean bean = ShopComtParse.parseSaveAlarm(result);
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(this, R.string.shop_comt_alarm_success);
		} else {
			ToastUtils.getInstance().showDefineToast(this, R.string.shop_comt_alarm_fail);
		}
	}
	
	/**
	 * Hides each action button but not the bar; callers set btnView themselves.
	 */
	private void hideAllBtn() {
		btnChengdan.setVisibility(View.GONE);
		btnCedan.setVisibility(View.GONE);
		btnGouhuo.setVisibility(View.GONE);
		btnDaohuo.setVisibility(View.GONE);
		btnJieShu.setVisibility(View.GONE);
	}
	
	/**
	 * Asks for confirmation before the arrival-confirm request.
	 */
	public void showDaoHuoDialog(){
		DialogUtils.getInstance().showOkCancelDialog(this,
				R.string.my_deliver_goods_daohuo_confirm_dialog_msg,
				new OnOkButtonClickListener() {
					@Override
					public void onOkButtonClick() {
						saveDaoHuo();
					}
				});
	}
	/**
	 * 收货
	 */
	private void saveDaoHuo() {
		// Posts only the order id to arrivalConfirm; a non-200 status, an empty body or a failure
		// shows the fail toast.
		DialogUtils.getInstance().showProgressDialog(
				SpellRecordActivity.this);
		String url = Constant.URL_BASE + "/pindan/arrivalConfirm";
		RequestParams params = new RequestParams();
		params.put("order_id", dataBean.getOrder_id());
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg0 == 200 && arg2 != null) {
					String result = new String(arg2);
					parseSaveDaoHuo(result);
				} else {
					ToastUtils.getInstance().showDefineToast(
							SpellRecordActivity.this,
							R.string.my_deliver_goods_daohuo_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance()
						.showDefineToast(SpellRecordActivity.this,
								R.string.my_deliver_goods_daohuo_fail);
			}
		});
	}

	private void parseSaveDaoHuo(String result) {
		CommenBean bean = MyDeliverGoodsParse.parseDaoHuo(result);
		// A non-empty code other than "0" shows the server's data text as the message; a null bean
		// or an empty code shows the generic failure text.
		if (bean != null && !TextUtils.isEmpty(bean.getCode())) {
			if (bean.getCode().equals("0")) {
				ToastUtils.getInstance().showDefineToast(this,
						R.string.my_deliver_goods_daohuo_success);
				// 重新获取信息，重新显示界面
				requestSpellDetail();
				// Like parseDealSpell: the order is reloaded and the calling screen is told to
				// refresh.
				setResult(RESULT_OK);
			} else {
				ToastUtils.getInstance().showDefineToast(SpellRecordActivity.this, bean.getData());
			}

		} else {
			ToastUtils.getInstance().showDefineToast(this,
					R.string.my_deliver_goods_daohuo_fail);
		}
	}
	
}
