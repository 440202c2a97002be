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
import com.solmelix.baizhehui.bean.SpellProDetailDataBean;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 拼单商品的分享菜单：微信好友、朋友圈或短信。与SharePopup相同，链接指向拼单商品的分享页。
 */
public class SpellSharePopup implements OnClickListener {
	private Activity activity;
	private LinearLayout contentView;
	private LayoutInflater inflater;
	private PopupWindow mPopupWindow;
	private TextView tvWechat, tvCircle, tvMessage, cancelBtn;
	/**
	 * 商品详情，详情还没返回时为null，这时分享通用文字
	 */
	private SpellProDetailDataBean detailBean;
	private IWXAPI wxApi;

	public SpellSharePopup(Activity activity, SpellProDetailDataBean detailBean) {
		this.activity = activity;
		this.detailBean = detailBean;
		initView();
		initData();
		initAction();
		wxApi = WXAPIFactory.createWXAPI(activity, Constant.WX_APP_ID);
		wxApi.registerApp(Constant.WX_APP_ID);
	}

	private void initView() {
		inflater = LayoutInflater.from(activity);
		// 与SharePopup共用popup_share_menu
		contentView = (LinearLayout) inflater.inflate(R.layout.popup_share_menu, null);
		tvWechat = (TextView) contentView.findViewById(R.id.tvWechat);
		tvCircle = (TextView) contentView.findViewById(R.id.tvCircle);
		tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
		cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
		mPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
	}

	private void initData() {
		// 没有安装微信时只剩短信和取消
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
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvWechat) {
			mPopupWindow.dismiss();
			// 0 发给好友，其他发到朋友圈
			wechatShare(0);
		} else if (v.getId() == R.id.tvCircle) {
			mPopupWindow.dismiss();
			wechatShare(1);
		} else if (v.getId() == R.id.tvMessage) {
			mPopupWindow.dismiss();
			// 短信：分享文字，换行，商品链接
			String msg = getShareContent() + "\n" + getShareUrl();
			ResourceUtils.sendMessage(activity, msg);
		} else if (v.getId() == R.id.cancel_btn) {
			mPopupWindow.dismiss();
		}
	}

	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = getShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getShareContent();
		msg.description = getShareContent();
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * 拼单商品分享页，商品id接在goodId=后面；没有详情时只有分享页地址
	 */
	private String getShareUrl() {
		String goodsId = detailBean != null && detailBean.getGoods_id() != null ? detailBean.getGoods_id() : "";
		return Constant.SHARE_SPELL_PRO_URL + goodsId;
	}

	/**
	 * 商品名后接拼单价，例如"Tea 拼单价:5.5"。没有详情时为通用分享文字。
	 */
	private String getShareContent() {
		if (detailBean != null) {
			StringBuilder result = new StringBuilder();
			result.append(detailBean.getGoods_name());
			result.append(" 拼单价:").append(detailBean.getDiscount_price());
			return result.toString();
		} else {
			return activity.getString(R.string.share);
		}
	}
}
