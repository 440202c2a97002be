/*
 * Reads the result of adding a product to a group buy. What is stored in data depends on the
 * response code.
 */
package com.solmelix.baizhehui.logic;

import com.solmelix.baizhehui.bean.CommenBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼购添加商品相关接口json数据解析处理类
 */
public class SpellAddProParse {
	/** 成功时取商品ID，失败时取返回信息 */
	public static CommenBean parse(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		CommenBean bean = new CommenBean();
		try {

			JSONObject obj = new JSONObject(json);
			if (obj.has("code")) {
				String code = obj.getString("code");
				bean.setCode(code);
				// For code "0", data is an object whose goods_id is stored; for example,
				// {"code":"0","data":{"goods_id":"15"}} gives data "15".
				if (code.equals("0")) {
					if (obj.has("data")) {
						JSONObject dataObj = obj.getJSONObject("data");
						if (dataObj.has("goods_id")) {
							String goods_id = dataObj.getString("goods_id");
							bean.setData(goods_id);
						}
					}
				} else {
					// Any other code stores data as a string; a missing data key throws here and
					// the method returns null.
					bean.setData(obj.getString("data"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
