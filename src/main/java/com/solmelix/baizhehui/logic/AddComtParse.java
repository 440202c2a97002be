/*
 * Two parsers that read a flat JSON reply into a CommenBean, copying the code and data fields as
 * strings when present. Both methods share the same logic: null or empty input and malformed JSON
 * give null, while a valid object missing either key leaves that field unset.
 */
package com.solmelix.baizhehui.logic;

import com.solmelix.baizhehui.bean.CommenBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AddComtParse {
	/**
	 * 
	 * 上传背景图片解释方法
	 */
	public static CommenBean parseUpload(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		// A bean is returned even when neither key exists, so callers must check for a null code
		// as well as a null result.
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
				String data = mJSONObject.getString("data");
				result.setData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
	/**
	 * 
	 * 新增网点评论方法
	 * @return 
	 *         {"code":"OK","data":"8a81fc51462fee9901462fEE9f78000c"}
	 */
	public static CommenBean parseSaveShopComment(String str) {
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
