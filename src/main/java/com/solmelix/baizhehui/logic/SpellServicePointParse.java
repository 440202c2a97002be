/*
 * Parses the service-point or shift list response in two levels: the top-level bean, its data
 * object and the list inside data are each bound by fastjson and then linked together.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpellServicePointBean;
import com.solmelix.baizhehui.bean.SpellServicePointDataBean;
import com.solmelix.baizhehui.bean.SpellServicePointDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpellServicePointParse {
	
	/**
	 * 解析班次或者服务点的列表
	 * @param result
	 * @return
	 */
	public static SpellServicePointBean parseLists(String result) {
		if (result == null || result.length() == 0) {
			return null;
		}
		
		SpellServicePointBean bean = new SpellServicePointBean();
		try {
			bean = JSON.parseObject(result, SpellServicePointBean.class);
			JSONObject obj = new JSONObject(result);
			//解析data数据
			JSONObject dataObj = obj.getJSONObject("data");
			// getJSONObject and getJSONArray throw when data or list is missing or of another
			// type; the catch then returns null instead of a bean without a list.
			SpellServicePointDataBean data = JSON.parseObject(dataObj.toString(), SpellServicePointDataBean.class);
			//解析list数据
			JSONArray listAry = dataObj.getJSONArray("list");
			List<SpellServicePointDataListBean> lists = JSON.parseArray(listAry.toString(), SpellServicePointDataListBean.class);
			//将解析结果保存到dataBean里面
			data.setList(lists);
			//将data保存到bean里面
			bean.setData(data);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
}
