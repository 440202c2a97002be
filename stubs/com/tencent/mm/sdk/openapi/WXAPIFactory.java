/*
 * Stand-in for the WeChat SDK's WXAPIFactory: createWXAPI(context, appId) as SharePopup and
 * SpellDetailPopup call it; returns a StandInWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * 微信接口工厂
 */
public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI();
	}
}
