/*
 * Parses the group-buy help list. fastjson maps the response, then the data array is read again
 * with org.json and mapped into a typed list that replaces the bean's data.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpellHelpBean;
import com.solmelix.baizhehui.bean.SpellHelpDataBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼购助力相关接口json数据解析处理类
 */
public class SpellHelpParse {
	/**拼购助力列表*/
	public static SpellHelpBean parseHelps(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		SpellHelpBean bean = new SpellHelpBean();
		try {
			bean = JSON.parseObject(json, SpellHelpBean.class);

			JSONObject obj = new JSONObject(json);
			// A missing or non-array data key throws, and the method returns null.
			JSONArray ary = obj.getJSONArray("data");
			List<SpellHelpDataBean> datas = JSON.parseArray(ary.toString(), SpellHelpDataBean.class);
			bean.setData(datas);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
