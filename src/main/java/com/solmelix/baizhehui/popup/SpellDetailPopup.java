/*
 * Bottom-sheet share menu for an order, using the same share layout as the product share sheet. It
 * hides the WeChat rows when WeChat is not installed. Each channel sends the text from
 * getShareContent together with a link built from order_id. The WeChat API handle is created and
 * registered at the end of the constructor, and only wechatShare uses it.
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
import com.solmelix.baizhehui.bean.SpellDetailDataGoodsBean;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SpellDetailPopup implements OnClickListener {
	private Activity activity;
	private LinearLayout contentView;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	private TextView tvWechat, tvCircle, tvMessage, cancelBtn;
	private SpellDetailDataGoodsBean detailBean;
	/**
	 * Used only to build the share link and kept as passed in, so a null id appears in the link as
	 * the word null.
	 */
	private String order_id;
	private IWXAPI wxApi;

	/**
	 * The bean may be null and affects only the text; the link depends only on order_id.
	 */
	public SpellDetailPopup(Activity activity,
			SpellDetailDataGoodsBean detailBean, String order_id) {
		this.activity = activity;
		this.detailBean = detailBean;
		this.order_id = order_id;
		initView();
		initData();
		initAction();
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		contentView = (LinearLayout) inflater.inflate(R.layout.popup_share_menu,
				null);
		tvWechat = (TextView) contentView.findViewById(R.id.tvWechat);
		tvCircle = (TextView) contentView.findViewById(R.id.tvCircle);
		tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
		cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
		mPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity
				.getResources()));
	}

	/**
	 * Without WeChat, only the text message and cancel rows stay visible.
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
		// Placed at the bottom of the window that holds the given view, with no offset.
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
			// The text message is the share text, a newline, and then the order link, the same
			// link the WeChat card uses.
			mPopupWindow.dismiss();
			String msg = getShareContent() + "\n"
					+ "http://www.shop.example/app/pin_pinDetailshare.action?orderId=" + order_id;
			ResourceUtils.sendMessage(activity, msg);
		} else if (v.getId() == R.id.cancel_btn) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * A flag of 0 selects a one-to-one chat; any other value, here 1 from the Moments row, selects
	 * the timeline.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.shop.example/app/pin_pinDetailshare.action?orderId=" + order_id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getShareContent();
		msg.description = getShareContent();
		// The launcher icon is decoded again on each share and attached as the card's thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Puts the product name first, then the fixed label and the discount price; for example, name
	 * Tea with price 5 gives "Tea 拼单价:5". With no bean, it falls back to a string resource.
	 */
	private String getShareContent() {
		StringBuilder result = new StringBuilder();
		if (detailBean != null) {
			result.append(detailBean.getGoods_name());
			result.append(" 拼单价:").append(detailBean.getDiscount_price());
			return result.toString();
		} else {
			return activity.getString(R.string.share);
		}
	}

}
