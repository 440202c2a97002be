/*
 * Turns the JSON replies about nearby stores into beans. parseStores builds a NearStoreBean with
 * fastjson, then sets a typed data bean and store list taken from an org.json re-read of "data".
 * parseAddCallCount and parseSaveCallLog handle the replies to the call-count and call-log
 * requests, copying only "code" and "data" as strings. All three return null for null or empty
 * input or when parsing fails.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.NearStoreBean;
import com.solmelix.baizhehui.bean.NearStoreDataBean;
import com.solmelix.baizhehui.bean.NearStoreDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearStoresParse {


	/**
	 * 附近的商家
	 * @param result
	 * @return
	 */
	public static NearStoreBean parseStores(String result) {
		NearStoreBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new NearStoreBean();
			try {
				// fastjson fills the top-level fields; "data" is rebuilt below so that list items
				// are typed as NearStoreDataListBean.
				mBean = JSON.parseObject(result,NearStoreBean.class);
				JSONObject object = new JSONObject (result);
				JSONObject dataObject = object.getJSONObject("data");
				
				NearStoreDataBean dataBean = JSON.parseObject(dataObject.toString(), NearStoreDataBean.class);
				
				// A missing or non-array "list" throws, and the method returns null rather than a
				// bean with no stores.
				JSONArray dataListAry = dataObject.getJSONArray("list");
				List<NearStoreDataListBean> lists = JSON.parseArray(dataListAry.toString(), NearStoreDataListBean.class);
				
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
	 * 新增拨打电话点击数
	 * @param result
	 * @return
	 */
	public static CommenBean parseAddCallCount (String result) {
		CommenBean bean = null; 
		if ( !(result == null || result.length() == 0) ) {
			bean = new CommenBean();
			try {
				JSONObject object = new JSONObject (result);
				// Both keys are optional: {"code":"0"} yields a bean with code "0" and no data.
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
	
	/**
	 * 保存拨打电话记录
	 * @param result
	 * @return
	 */
	public static CommenBean parseSaveCallLog (String result) {
		CommenBean bean = null; 
		// A non-null bean only means the text was a JSON object; whether the request worked is
		// carried by the code string.
		if ( !(result == null || result.length() == 0) ) {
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
