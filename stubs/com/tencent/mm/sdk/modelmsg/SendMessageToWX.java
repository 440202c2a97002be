/*
 * Stand-in for the WeChat SDK's SendMessageToWX: holds Req, the share request SharePopup and
 * SpellDetailPopup fill (transaction, message, scene) and pass to IWXAPI.sendReq, with the two
 * scenes they choose from (a chat session or the timeline).
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 发送消息到微信
 */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	/**
	 * 发送请求
	 */
	public static final class Req {

		/** 发送到聊天 */
		public static final int WXSceneSession = 0;
		/** 发送到朋友圈 */
		public static final int WXSceneTimeline = 1;

		/** 请求的唯一标识 */
		public String transaction;
		public WXMediaMessage message;
		/** WXSceneSession 或 WXSceneTimeline */
		public int scene;
	}
}
