/*
 * Turns a push broadcast into a stored message. Only a bundle whose action is the library's
 * message-data code and that carries a byte payload is decoded as UTF-8 and parsed, and each
 * parsed message is saved through a DAO that is closed right after the insert.
 */
package com.solmelix.baizhehui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.bean.GetuiMsgBean;
import com.solmelix.baizhehui.db.GetuiMsgDao;
import com.solmelix.baizhehui.logic.GetuiMsgParse;

import java.nio.charset.Charset;

/**
 * 个推消息接收：透传消息解析后存入本地消息表，消息页面正在显示时刷新它。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null || bundle.getInt("action") != PushManager.GET_MSG_DATA) {
			return;
		}
		byte[] payload = bundle.getByteArray("payload");
		if (payload == null) {
			return;
		}
		// 解析失败（不是消息的JSON）时不保存
		GetuiMsgBean bean = GetuiMsgParse.parse(new String(payload, Charset.forName("UTF-8")));
		if (bean == null) {
			return;
		}
		GetuiMsgDao dao = new GetuiMsgDao(context);
		dao.addInfo(bean);
		dao.close();

		// A null here means no messages screen is registered in App, and the saved message is not
		// shown until the list is read again.
		MessagesActivity activity = App.getInstance().getActivity();
		if (activity != null) {
			activity.refreshData();
		}
	}
}
