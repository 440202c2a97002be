/*
 * Reads code and data as strings from the group-buy protocol response into a shared result bean.
 * It returns null for null or empty text, or when org.json throws.
 */
package com.solmelix.baizhehui.logic;

import com.solmelix.baizhehui.bean.CommenBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼购协议相关接口json数据解析处理类
 */
public class SpellProtocolParse {
	/** 拼购协议 */
	public static CommenBean parse(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		CommenBean bean = new CommenBean();
		try {
			JSONObject jsonObj = new JSONObject(json);
			// Each key is optional; an absent one leaves its field unset.
			if (jsonObj.has("code")) {
				bean.setCode(jsonObj.getString("code"));
			}
			if (jsonObj.has("data")) {
				bean.setData(jsonObj.getString("data"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
