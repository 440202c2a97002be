/*
 * Turns a nearby-people JSON reply whose "data" is an array into a NearByBean holding a typed
 * list. Null or empty input, a "data" that is not an array, or any parse error yields null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.NearByBean;
import com.solmelix.baizhehui.bean.NearByDataBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearByParse {

	/**
	 * 附近的人
	 * @param result
	 * @return
	 */
	public static NearByBean parseNearBy(String result) {
		NearByBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new NearByBean();
			try {
				mBean = JSON.parseObject(result,NearByBean.class);
				JSONObject object = new JSONObject (result);
				
				// getJSONArray throws if "data" is absent or an object, and the catch turns that
				// into a null result.
				JSONArray dataAry = object.getJSONArray("data");
				List<NearByDataBean> datas = JSON.parseArray(dataAry.toString(), NearByDataBean.class);
				mBean.setData(datas);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
}
