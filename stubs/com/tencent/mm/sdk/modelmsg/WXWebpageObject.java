/*
 * Stand-in for the WeChat SDK's WXWebpageObject: the web page a share points to, as SharePopup and
 * SpellDetailPopup fill it (webpageUrl).
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 网页分享对象
 */
public final class WXWebpageObject {

	/** 网页地址 */
	public String webpageUrl;
}
