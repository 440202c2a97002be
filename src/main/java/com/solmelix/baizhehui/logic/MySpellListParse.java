/*
 * Turns the JSON reply for group-order history into a MySpellListBean. fastjson maps the whole
 * reply, then org.json re-reads the "data" object and its "list" array, which become a typed data
 * bean and item list set back on the result. Null or empty input, or a missing "data" object or
 * "list" array, yields null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.MySpellListBean;
import com.solmelix.baizhehui.bean.MySpellListDataBean;
import com.solmelix.baizhehui.bean.MySpellListDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySpellListParse {

	/**
	 * 我的拼单记录
	 * @param result
	 * @return
	 */
	public static MySpellListBean parseSpellList (String result) {
		MySpellListBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new MySpellListBean();
			try {
				mBean = JSON.parseObject(result,MySpellListBean.class);
				JSONObject object = new JSONObject (result);
				JSONObject dataObject = object.getJSONObject("data");
				
				MySpellListDataBean dataBean = JSON.parseObject(dataObject.toString(), MySpellListDataBean.class);
				
				JSONArray dataListAry = dataObject.getJSONArray("list");
				List<MySpellListDataListBean> lists = JSON.parseArray(dataListAry.toString(), MySpellListDataListBean.class);
				
				dataBean.setList(lists);
				
				// This replaces the "data" value that the first fastjson pass stored.
				mBean.setData(dataBean);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
}
