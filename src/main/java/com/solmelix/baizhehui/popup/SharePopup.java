/*
 * Shows a bottom sheet for sharing one product through a WeChat chat, WeChat Moments or a text
 * message, with a cancel row. The constructor builds the window, hides the two WeChat rows when
 * the WeChat app is not installed, and wires the clicks. It then creates and registers the WeChat
 * API handle that wechatShare uses. The text comes from getShareContent and the link from the
 * product's good id, so every channel gets the same text and link.
 */
package com.solmelix.baizhehui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.ProDetailDataBean;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SharePopup implements OnClickListener {
	private Activity activity;
	private LinearLayout contentView;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	private TextView tvWechat, tvCircle, tvMessage, cancelBtn;
	/**
	 * Source of the share text. It may be null, and then getShareContent falls back to a string
	 * resource.
	 */
	private ProDetailDataBean detailBean;
	private IWXAPI wxApi;
	
	public SharePopup(Activity activity, ProDetailDataBean detailBean) {
		this.activity = activity;
		this.detailBean = detailBean;
		initView();
		initData();
		initAction();
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout)inflater.inflate(R.layout.popup_share_menu, null);
		tvWechat = (TextView) contentView.findViewById(R.id.tvWechat);
		tvCircle = (TextView) contentView.findViewById(R.id.tvCircle);
		tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
		cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
		// The sheet spans the full width and is as tall as its rows; show pins it to the bottom of
		// the window.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}
	
	/**
	 * Checked once at construction, so installing or removing WeChat while this popup exists does
	 * not change which rows are shown.
	 */
	private void initData() {
		if (ResourceUtils.isWechatInstall(activity)) {
			tvWechat.setVisibility(View.VISIBLE);
			tvCircle.setVisibility(View.VISIBLE);
		} else {
			tvWechat.setVisibility(View.GONE);
			tvCircle.setVisibility(View.GONE);
		}
	}

	private void initAction() {
		tvWechat.setOnClickListener(this);
		tvCircle.setOnClickListener(this);
		tvMessage.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	public void show(View view) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// showAtLocation uses the view only to find its window, so the sheet sits at the bottom
		// edge whichever view is passed.
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvWechat) {
			mPopupWindow.dismiss();
			wechatShare(0);
		} else if (v.getId() == R.id.tvCircle) {
			mPopupWindow.dismiss();
			wechatShare(1);
		} else if (v.getId() == R.id.tvMessage) {
			mPopupWindow.dismiss();
			// The text message carries the same share text as the WeChat card, with the product
			// link on a new line.
			String msg = getShareContent() + "\n" + "http://www.shop.example/app/goods_getShareGood.action?goodId=" + detailBean.getGoodId();
			ResourceUtils.sendMessage(activity, msg);
		} else if (v.getId() == R.id.cancel_btn) {
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * A flag of 0 posts to a single chat and any other value posts to Moments, so onClick passes 0
	 * for the chat row and 1 for the Moments row.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.shop.example/app/goods_getShareGood.action?goodId=" + detailBean.getGoodId();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getShareContent();
		msg.description = getShareContent();
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags this request with an id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	/**
	 * Joins market name, product name, price and the date range with spaces; for example A, B,
	 * 9.9, x and y give "A B 9.9 x-y". A null field shows up as the word null.
	 */
	private String getShareContent() {
		StringBuilder result = new StringBuilder();
		if (detailBean != null) {
			result.append(detailBean.getMarketName() + " ");
			result.append(detailBean.getGoodName() + " ");
			result.append(detailBean.getPrice() + " ");
			result.append(detailBean.getEffDate() + "-"
							+ detailBean.getExpDate());
			return result.toString();
		} else {
			return activity
					.getString(R.string.share);
		}
	}
	
}
