/*
 * Turns the JSON reply to a store-icon change into a StoreIconUploadBean. fastjson maps the whole
 * reply, then org.json re-reads the "data" object and sets it as a StoreIconUploadDataBean. Null
 * or empty input, a missing "data" object or any parse error yields null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.StoreIconUploadBean;
import com.solmelix.baizhehui.bean.StoreIconUploadDataBean;

import org.json.JSONObject;

public class OpenStoreParse {
	
	
	/**
	 * 店铺头像修改
	 * @param result
	 * @return
	 */
	public static StoreIconUploadBean parseStoreIconUpload(String result) {
		StoreIconUploadBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new StoreIconUploadBean();
			try {
				// This pass fills the top-level fields; the data bean built below replaces its
				// "data".
				mBean = JSON.parseObject(result,StoreIconUploadBean.class);
				JSONObject object = new JSONObject (result);
				JSONObject dataObject = object.getJSONObject("data");
				
				StoreIconUploadDataBean dataBean = JSON.parseObject(dataObject.toString(), StoreIconUploadDataBean.class);
				
				mBean.setData(dataBean);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
}
