/*
 * Stand-in for the WeChat SDK's WXMediaMessage: the message of a share, made around a web page
 * object, with the title, description and thumbnail SharePopup and SpellDetailPopup set. The
 * thumbnail is kept as JPEG bytes (thumbData).
 */
package com.tencent.mm.sdk.modelmsg;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * 分享的消息
 */
public final class WXMediaMessage {

	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	/** 缩略图 JPEG 数据，没有为 null */
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** 设置缩略图，bitmap 为 null 时清除 */
	public void setThumbImage(Bitmap bitmap) {
		if (bitmap == null) {
			thumbData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
