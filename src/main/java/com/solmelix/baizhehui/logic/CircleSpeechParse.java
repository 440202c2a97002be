/*
 * Parses circle-speech replies into nested beans and parses two simple action replies into
 * CommenBean. The nested parser walks a three-level tree: data holds a page object with a list of
 * posts, each post holds an images array and a sunSpeechs object, and that object holds its own
 * list whose entries carry images. At each level fastjson first maps the object, then the typed
 * child lists are rebuilt from the org.json view and set back by index. Any missing key, type
 * mismatch or mapping error at any depth makes the whole result null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.ShopComtBean;
import com.solmelix.baizhehui.bean.ShopComtDataBean;
import com.solmelix.baizhehui.bean.ShopComtDataListBean;
import com.solmelix.baizhehui.bean.ShopComtDataListImageBean;
import com.solmelix.baizhehui.bean.ShopComtDataListSunSpeechBean;
import com.solmelix.baizhehui.bean.ShopComtDataListSunSpeechListBean;
import com.solmelix.baizhehui.bean.ShopComtDataListSunSpeechListImagesBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleSpeechParse {
	/**
	 * 
	 * 查询圈说解释方法
	 */
	public static ShopComtBean parseCircleSpeechs(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		ShopComtBean result = new ShopComtBean();
		try {
			// 1
			result = JSON.parseObject(str, ShopComtBean.class);
			// object
			JSONObject object = new JSONObject(str);
			JSONObject object1 = object.getJSONObject("data");
			// 2
			ShopComtDataBean mShopComtDataBean = JSON.parseObject(object1.toString(), ShopComtDataBean.class);
			// 3
			JSONArray list_listAry = object1.getJSONArray("list");
			List<ShopComtDataListBean> list_list = JSON.parseArray(list_listAry.toString(), ShopComtDataListBean.class);
			// Index i addresses the same post in both the org.json array and list_list, since both
			// were built from the same array in the same order.
			for (int i = 0; i < list_listAry.length(); i++) {
				// Every post needs an images array and a sunSpeechs object, even empty ones;
				// without either, the getters below throw and the whole reply parses to null.
				JSONObject object2 = (JSONObject) list_listAry.get(i);
				// list_list.get(i) --> images
				JSONArray images_listAry = object2.getJSONArray("images");
				List<ShopComtDataListImageBean> images_list = JSON.parseArray(images_listAry.toString(), ShopComtDataListImageBean.class);

				list_list.get(i).setImages(images_list);
				// sunSpeechs
				JSONObject sunSpeechs = object2.getJSONObject("sunSpeechs");
				ShopComtDataListSunSpeechBean mShopComtDataListSunSpeechBean = JSON.parseObject(sunSpeechs.toString(), ShopComtDataListSunSpeechBean.class);
				// 5
				JSONArray sunSpeechsList = sunSpeechs.getJSONArray("list");
				List<ShopComtDataListSunSpeechListBean> sunSpeechs_list = JSON.parseArray(sunSpeechsList.toString(), ShopComtDataListSunSpeechListBean.class);
				mShopComtDataListSunSpeechBean.setList(sunSpeechs_list);
				list_list.get(i).setSunSpeechs(mShopComtDataListSunSpeechBean);
				// Example: a post with two replies, each with one image, runs this loop twice and
				// sets a one-element images list on each reply bean.
				for (int n = 0; n < sunSpeechsList.length(); n++) {
					JSONObject sunSpeechsObject = (JSONObject) sunSpeechsList.get(n);
					// sunSpeechs_list.get(n) --> images
					JSONArray sunSpeechs_list_images_listAry = sunSpeechsObject.getJSONArray("images");
					List<ShopComtDataListSunSpeechListImagesBean> sunSpeechs_list_images_list = JSON.parseArray(sunSpeechs_list_images_listAry.toString(), ShopComtDataListSunSpeechListImagesBean.class);

					sunSpeechs_list.get(n).setImages(sunSpeechs_list_images_list);
				}
			}
			mShopComtDataBean.setList(list_list);
			result.setData(mShopComtDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 
	 * 点赞解释方法
	 * 
	 * @return {"code":"OK","data":"Y"}
	 */
	public static CommenBean parseSaveZan(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		CommenBean result = new CommenBean();
		try {
			JSONObject mJSONObject = new JSONObject(str);
			// code
			if (mJSONObject.has("code")) {
				String code = mJSONObject.getString("code");
				result.setCode(code);
			}
			// data
			if (mJSONObject.has("data")) {
				String data = mJSONObject.getString("data");
				result.setData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 
	 * 加关注解释方法
	 * 
	 * @return {"code":"OK","data":"Y"}
	 */
	public static CommenBean parseSaveAlarm(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		CommenBean result = new CommenBean();
		try {
			JSONObject mJSONObject = new JSONObject(str);
			// code
			if (mJSONObject.has("code")) {
				String code = mJSONObject.getString("code");
				result.setCode(code);
			}
			// data
			if (mJSONObject.has("data")) {
				String data = mJSONObject.getString("data");
				result.setData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
