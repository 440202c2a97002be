/*
 * Parses two replies about managed communities. The list parser maps the whole reply with
 * fastjson, then maps the data object to a CommunityDataBean and its list array to
 * CommunityDataListBean elements, setting each level on its parent. The selection parser copies
 * the code and data strings into a CommenBean. Both return null on null or empty input or a parse
 * failure.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.CommunityBean;
import com.solmelix.baizhehui.bean.CommunityDataBean;
import com.solmelix.baizhehui.bean.CommunityDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySelectParse {
	// 圈主查询所管理的小区
	public static CommunityBean parseCommunitys(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		CommunityBean result = new CommunityBean();
		try {
			// 1
			result = JSON.parseObject(str, CommunityBean.class);
			// object
			JSONObject object = new JSONObject(str);
			// Data must be a JSON object holding a list array; a bare array or a missing key
			// throws and yields null.
			JSONObject object1 = object.getJSONObject("data");
			// 2
			CommunityDataBean mCommunityDataBean = JSON.parseObject(object1.toString(), CommunityDataBean.class);
			// 3
			JSONArray administratorities_listAry = object1.getJSONArray("list");
			List<CommunityDataListBean> administratorities_list = JSON.parseArray(administratorities_listAry.toString(), CommunityDataListBean.class);
			mCommunityDataBean.setList(administratorities_list);

			result.setData(mCommunityDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 
	 * 圈主选择管理小区方法解释
	 * 
	 * @return {"code":"OK","data":"true"}
	 */
	public static CommenBean parseSelectCommunity(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		// Only code and data are read; any other keys in the reply are ignored.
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
