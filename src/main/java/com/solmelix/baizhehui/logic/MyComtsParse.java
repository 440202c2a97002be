/*
 * Turns the JSON replies for comment records into beans. parseMyComts first maps the whole reply
 * with fastjson, then re-reads it with org.json to pull out the "data" object and its "list"
 * array, which it sets back as typed beans. parseClearComts only copies "code" and "data" as
 * strings. Both return null for null or empty input or when parsing fails.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.MyComtBean;
import com.solmelix.baizhehui.bean.MyComtDataBean;
import com.solmelix.baizhehui.bean.MyComtDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyComtsParse {

	/**
	 * 查询本号码评论胡记录
	 * @param result
	 * @return
	 */
	public static MyComtBean parseMyComts (String result) {
		MyComtBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new MyComtBean();
			try {
				// This first pass fills the top-level fields; the "data" it gets is replaced below
				// by a bean built by hand, so list items come out as MyComtDataListBean.
				mBean = JSON.parseObject(result,MyComtBean.class);
				JSONObject object = new JSONObject (result);
				JSONObject dataObject = object.getJSONObject("data");
				
				MyComtDataBean dataBean = JSON.parseObject(dataObject.toString(), MyComtDataBean.class);
				
				// A missing "data" object or "list" array throws, and the broad catch discards the
				// whole result and returns null.
				JSONArray dataListAry = dataObject.getJSONArray("list");
				List<MyComtDataListBean> lists = JSON.parseArray(dataListAry.toString(), MyComtDataListBean.class);
				
				dataBean.setList(lists);
				
				mBean.setData(dataBean);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
	
	/**
	 * 一键清除
	 * @param result
	 * @return
	 */
	public static CommenBean parseClearComts (String result) {
		CommenBean bean = null; 
		if ( !(result == null || result.length() == 0) ) {
			// A bean is returned whenever the text is a JSON object, even if neither key is
			// present.
			bean = new CommenBean();
			try {
				JSONObject object = new JSONObject (result);
				if (object.has("code")) {
					String code = object.getString("code");
					bean.setCode(code);
				} 
				
				if (object.has("data")) {
					bean.setData(object.getString("data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean; 
	}
}
