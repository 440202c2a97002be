/*
 * Stand-in implementation of the WeChat SDK's IWXAPI (the SDK's own is not available). Nothing is
 * sent to WeChat:
 *   isWXAppInstalled()  reads the system property "stub.wechat.installed" ("true" means
 *                       installed; unset or anything else means not installed)
 *   sendReq(req)        keeps req as the last request sent, readable with
 *                       StandInWXAPI.getLastRequest(), and returns true
 *   registerApp(appId)  returns true
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * 微信接口的本地实现：记录最后一次发送的请求
 */
public final class StandInWXAPI implements IWXAPI {

	private static volatile SendMessageToWX.Req lastRequest;

	StandInWXAPI() {
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return Boolean.parseBoolean(System.getProperty("stub.wechat.installed", "false"));
	}

	@Override
	public boolean sendReq(SendMessageToWX.Req req) {
		lastRequest = req;
		return true;
	}

	/** 最后一次发送的请求，没有为 null */
	public static SendMessageToWX.Req getLastRequest() {
		return lastRequest;
	}
}
