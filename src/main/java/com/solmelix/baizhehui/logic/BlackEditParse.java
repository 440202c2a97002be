/*
 * Reads a JSON reply into a CommenBean, copying the code and data strings when present; null or
 * empty input or malformed JSON yields null.
 */
package com.solmelix.baizhehui.logic;

import com.solmelix.baizhehui.bean.CommenBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackEditParse {
	/**
	 * 
	 * 删除黑板报图片解释方法
	 * @return {"code":"OK"}
	 */
	public static CommenBean parseDeleteBlackImage(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		CommenBean result = new CommenBean();
		try {
			JSONObject mJSONObject = new JSONObject(str);
			// code
			if (mJSONObject.has("code")) {
				String code = mJSONObject.getString("code");
				result.setCode(code);
			}
			// data
			if (mJSONObject.has("data")) {
				// For a reply like {"code":"OK"} this branch is skipped and data stays unset.
				String data = mJSONObject.getString("data");
				result.setData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
