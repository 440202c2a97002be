/*
 * Parses a favourites list reply and a delete reply. The list parser maps the reply with fastjson,
 * then maps the data object to a FavDataBean and its list array to FavDataListBean elements,
 * attaching each level to its parent. The delete parser copies the code and data strings into a
 * CommenBean. Null or empty input or any parse failure gives null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.FavBean;
import com.solmelix.baizhehui.bean.FavDataBean;
import com.solmelix.baizhehui.bean.FavDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavsParse {
	// 查询用户圈主分享好店数组
	public static FavBean parseFavs(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		FavBean result = new FavBean();
		try {
			// 1
			result = JSON.parseObject(str, FavBean.class);
			// object
			JSONObject object = new JSONObject(str);
			// The list is read from data.list; nested arrays inside each entry are not rebuilt
			// here, so entry fields come from fastjson alone.
			JSONObject object1 = object.getJSONObject("data");
			// 2
			FavDataBean mFavDataBean = JSON.parseObject(object1.toString(), FavDataBean.class);
			// 3
			JSONArray list_listAry = object1.getJSONArray("list");
			List<FavDataListBean> list_list = JSON.parseArray(list_listAry.toString(), FavDataListBean.class);
			mFavDataBean.setList(list_list);

			result.setData(mFavDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 
	 * 删除好店解释方法
	 * 
	 * @return {"code":"OK","data":"true"}
	 */
	public static CommenBean parseDelFav(String str) {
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
