/*
 * Stand-in for the WeChat SDK's IWXAPI: the handle SharePopup and SpellDetailPopup get from
 * WXAPIFactory, register their app id on, and send share requests through. Implemented by
 * StandInWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * 微信接口
 */
public interface IWXAPI {

	/** 注册应用 id */
	boolean registerApp(String appId);

	/** 是否装了微信 */
	boolean isWXAppInstalled();

	/** 发送请求 */
	boolean sendReq(SendMessageToWX.Req req);
}
