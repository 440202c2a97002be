/*
 * Reads the update-check response, and how data is kept depends on code: for code "0" data must be
 * an object and becomes a VersionDataBean, otherwise data is kept as text through setData.
 */
package com.solmelix.baizhehui.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.VersionBean;
import com.solmelix.baizhehui.bean.VersionDataBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParse {
	
	/**
	 * 检测更新
	 * @param result
	 * @return
	 */
	public static VersionBean parseCheckUpdate(String result) {
		if (result == null || result.length() == 0) {
			return null;
		}
		
		VersionBean bean = new VersionBean();
		try {
			JSONObject object = new JSONObject(result);
			//解析code和data
			if (object.has("code")) {
				String code = object.getString("code");
				bean.setCode(code);
				// Example: {"code":"1","data":"busy"} stores "busy" as text; code "0" without a
				// data object makes getJSONObject throw, so null is returned.
				if (!TextUtils.isEmpty(code) && code.equals("0")) {
					//解析data
					JSONObject dataObject = object.getJSONObject("data");
					VersionDataBean dataBean = JSON.parseObject(dataObject.toString(), VersionDataBean.class);
					//将解析到的bean保存到返回的bean里面
					bean.setDataBean(dataBean);
				} else {
					if (object.has("data")) {
						String data = object.getString("data");
						bean.setData(data);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
}
