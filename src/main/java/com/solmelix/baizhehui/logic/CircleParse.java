/*
 * Two parsers for list replies whose data field is a JSON array, producing a NearByBean or a
 * CircleForumBean. Each first maps the whole string with fastjson, then reparses it with org.json
 * to pull the data array and maps that array separately to the element bean type, replacing the
 * list set by the first pass. Any failure, including a missing or non-array data field, returns
 * null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CircleForumBean;
import com.solmelix.baizhehui.bean.CircleForumDataBean;
import com.solmelix.baizhehui.bean.NearByBean;
import com.solmelix.baizhehui.bean.NearByDataBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleParse {
	// 附近服务点解析
	public static NearByBean parseNearBy(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		NearByBean result = new NearByBean();
		try {
			// 1
			result = JSON.parseObject(str, NearByBean.class);
			// data
			JSONObject object = new JSONObject(str);
			// list
			JSONArray units_listAry = object.getJSONArray("data");
			List<NearByDataBean> units_list = JSON.parseArray(units_listAry.toString(), NearByDataBean.class);

			// Overwrites the first pass's data list so its elements are typed as NearByDataBean.
			result.setData(units_list);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	// 商圈果享卡论坛解析
	public static CircleForumBean parseCircleForum(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		CircleForumBean result = new CircleForumBean();
		try {
			// 1
			result = JSON.parseObject(str, CircleForumBean.class);
			// data
			JSONObject object = new JSONObject(str);
			// list
			JSONArray units_listAry = object.getJSONArray("data");
			List<CircleForumDataBean> units_list = JSON.parseArray(units_listAry.toString(), CircleForumDataBean.class);

			result.setData(units_list);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
