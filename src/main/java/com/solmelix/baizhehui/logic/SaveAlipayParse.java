/*
 * Reads the code and data strings from the response to uploading a payment serial number into a
 * shared result bean. It returns null for null or empty text, or when org.json throws.
 */
package com.solmelix.baizhehui.logic;

import com.solmelix.baizhehui.bean.CommenBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传支付流水号
 */
public class SaveAlipayParse {

	public static CommenBean parse(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}

		CommenBean bean = new CommenBean();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Either key may be absent; the matching bean field then stays unset.
			if (jsonObject.has("code")) {
				bean.setCode(jsonObject.getString("code"));
			}
			if (jsonObject.has("data")) {
				bean.setData(jsonObject.getString("data"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
