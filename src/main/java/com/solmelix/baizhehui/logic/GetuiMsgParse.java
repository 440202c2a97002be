/*
 * Maps a push-message JSON string straight to a GetuiMsgBean with fastjson; null, empty or
 * unparseable input returns null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.GetuiMsgBean;

public class GetuiMsgParse {
	/**
	 * 安卓设备推送消息
	 * @param str
	 */
	public static GetuiMsgBean parse(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		GetuiMsgBean result = new GetuiMsgBean();
		try {
			result = JSON.parseObject(str, GetuiMsgBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
