/*
 * Parses two replies: a circle list whose data array is mapped to CircleDataBean elements, and a
 * simple result whose code and data strings are copied into a CommenBean. The list parser maps the
 * whole string with fastjson, then reparses it with org.json to rebuild the data list with typed
 * elements. Both return null on null or empty input or on a parse failure.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CircleBean;
import com.solmelix.baizhehui.bean.CircleDataBean;
import com.solmelix.baizhehui.bean.CommenBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleSelectParse {
	// 查询商圈
	public static CircleBean parseCircles(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		CircleBean result = new CircleBean();
		try {
			// 1
			result = JSON.parseObject(str, CircleBean.class);
			// data
			JSONObject object = new JSONObject(str);
			// list
			JSONArray units_listAry = object.getJSONArray("data");
			List<CircleDataBean> units_list = JSON.parseArray(units_listAry.toString(), CircleDataBean.class);

			// Replaces the data list from the first mapping with the typed list built above.
			result.setData(units_list);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 
	 * 选择商圈解释方法
	 * 
	 * @return {"code":"OK","data":"true"}
	 */
	public static CommenBean parseSelCircle(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		// For {"code":"OK","data":"true"} the bean gets code "OK" and data as the string "true",
		// not a boolean.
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
