/*
 * Turns the JSON replies for merchant info and store-icon upload into beans. Each method maps the
 * whole reply with fastjson, then re-reads "data" with org.json and maps it on its own so that
 * nested objects get their own bean types. In parseMyInfo, "my_service" and "my_community" are
 * optional; each is attached only when it is present as an object. Null or empty input, a missing
 * "data" object or any other exception yields null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.MyInfo;
import com.solmelix.baizhehui.bean.MyInfoData;
import com.solmelix.baizhehui.bean.MyInfoDataCommunity;
import com.solmelix.baizhehui.bean.MyInfoDataService;
import com.solmelix.baizhehui.bean.StoreIconUploadBean;
import com.solmelix.baizhehui.bean.StoreIconUploadDataBean;

import org.json.JSONObject;

public class MyInfoParse {


	/**
	 * 商家信息
	 * @param result
	 * @return
	 */
	public static MyInfo parseMyInfo (String result) {
		MyInfo mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new MyInfo();
			try {
				mBean = JSON.parseObject(result,MyInfo.class);
				JSONObject object = new JSONObject (result);
				JSONObject dataObject = object.getJSONObject("data");
				
				MyInfoData dataBean = JSON.parseObject(dataObject.toString(), MyInfoData.class);
				
				// optJSONObject returns null instead of throwing when the key is missing or not an
				// object, so these two sub-objects can never make the method fail.
				JSONObject myservice = dataObject.optJSONObject("my_service");
				JSONObject mycommunity = dataObject.optJSONObject("my_community");
				
				if (myservice != null) {
					MyInfoDataService service = JSON.parseObject(myservice.toString(), MyInfoDataService.class);
					dataBean.setMy_service(service);
				} 
				if (mycommunity != null) {
					MyInfoDataCommunity community = JSON.parseObject(mycommunity.toString(), MyInfoDataCommunity.class);
					dataBean.setMy_community(community);
				}
				
				// The assembled data bean replaces whatever fastjson put in "data" on the first
				// pass.
				mBean.setData(dataBean);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
	
	/**
	 * 修改店铺头像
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
				mBean = JSON.parseObject(result,StoreIconUploadBean.class);
				JSONObject object = new JSONObject (result);
				// "data" maps straight to StoreIconUploadDataBean with no nested list. If it is
				// absent, getJSONObject throws and the result is null.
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
