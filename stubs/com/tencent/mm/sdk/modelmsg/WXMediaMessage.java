/*
 * Stand-in for the WeChat SDK's WXMediaMessage: the message of a share, made around a web page
 * object, with the title and description SharePopup and SpellDetailPopup set. The thumbnail they
 * set is not kept: nothing reads it.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/**
 * 分享的消息
 */
public final class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** 设置缩略图（不保留） */
	public void setThumbImage(Bitmap bitmap) {
	}
}
