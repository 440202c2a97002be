/*
 * Stand-in for the Getui push SDK's PushManager: MainActivity calls
 * PushManager.getInstance().initialize(context). There is no push service; instead a run or a test
 * hands the app a message as the service would, with
 *     PushManager.getInstance().deliver(context, payload)
 * which, once initialize has been called, sends a broadcast Intent to the app's own package:
 *     action  "com.igexin.sdk.action.pushmessage"  (PushManager.ACTION_PUSH_MESSAGE)
 *     extras  "action"  int     10001 (PushManager.GET_MSG_DATA: payload data)
 *             "payload" byte[]  the message body, as given
 * The app's receiver gets it by declaring, in the manifest, a BroadcastReceiver with an
 * intent-filter for that action, and in onReceive reading
 * intent.getExtras().getInt("action") == 10001 and intent.getByteArrayExtra("payload").
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * 推送管理
 */
public final class PushManager {

	/** 推送消息广播的 action */
	public static final String ACTION_PUSH_MESSAGE = "com.igexin.sdk.action.pushmessage";
	/** 广播中 "action" 的值：透传消息数据 */
	public static final int GET_MSG_DATA = 10001;

	private static final PushManager INSTANCE = new PushManager();

	private Context appContext;

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** 初始化推送服务，之后才能收到消息 */
	public void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * 把一条消息交给应用，如同推送服务收到它
	 * 
	 * @return 是否已发出（未 initialize 时不发）
	 */
	public boolean deliver(Context context, byte[] payload) {
		if (appContext == null) {
			return false;
		}
		Intent intent = new Intent(ACTION_PUSH_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", GET_MSG_DATA);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
		return true;
	}
}
