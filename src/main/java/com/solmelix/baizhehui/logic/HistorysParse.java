/*
 * Parses a history list reply and a delete-history reply. The list parser maps the reply with
 * fastjson, then maps the data object to a HistoryDataBean and its list array to
 * HistoryDataListBean elements, attaching each level to its parent. The delete parser copies the
 * code and data strings into a CommenBean. Null or empty input or any parse failure gives null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.HistoryBean;
import com.solmelix.baizhehui.bean.HistoryDataBean;
import com.solmelix.baizhehui.bean.HistoryDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistorysParse {
	// 查询历史记录
	public static HistoryBean parseHistorys(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		HistoryBean result = new HistoryBean();
		try {
			// 1
			result = JSON.parseObject(str, HistoryBean.class);
			// object
			JSONObject object = new JSONObject(str);
			JSONObject object1 = object.getJSONObject("data");
			// 2
			HistoryDataBean mHistoryDataBean = JSON.parseObject(object1.toString(), HistoryDataBean.class);
			// 3
			JSONArray list_listAry = object1.getJSONArray("list");
			List<HistoryDataListBean> list_list = JSON.parseArray(list_listAry.toString(), HistoryDataListBean.class);
			// Replaces the list from the first mapping of data with the one mapped from the raw
			// array.
			mHistoryDataBean.setList(list_list);

			result.setData(mHistoryDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 
	 * 删除历史记录解释方法
	 * 
	 * @return {"code":"OK","data":"true"}
	 */
	public static CommenBean parseDelHistory(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		// For {"code":"OK","data":"true"} the result holds data as the string "true".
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
