/*
 * Parses shop comment responses into a bean tree and reads the simple code/data replies for saving
 * an evaluation or a like. The comment parser maps each level with fastjson, then walks the same
 * levels with org.json to attach nested lists. For each comment it attaches the images and the
 * sunSpeechs object, and for each sunSpeechs entry its images. Lists from the two parsers are
 * matched by index, so they rely on fastjson keeping the JSON array's order and length.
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

/**
 * 商铺评论、日志相关接口json数据解析处理类
 */
public class ShopComtParse {
	/** 获取商铺评论 */
	public static ShopComtBean parseShopComts(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		ShopComtBean bean = new ShopComtBean();
		try {
			bean = JSON.parseObject(json, ShopComtBean.class);

			JSONObject obj = new JSONObject(json);
			JSONObject objData = obj.getJSONObject("data");
			ShopComtDataBean detailDataBean = JSON.parseObject(objData.toString(), ShopComtDataBean.class);
			JSONArray ary = objData.getJSONArray("list");

			List<ShopComtDataListBean> datas = JSON.parseArray(ary.toString(), ShopComtDataListBean.class);
			// Index i addresses both the org.json array and the fastjson list built from it; for
			// example, the third element of "list" gets the images read from the third JSON item.
			for (int i = 0; i < ary.length(); i++) {
				// An element that is not an object throws ClassCastException, which the catch
				// turns into a null result.
				JSONObject objItem = (JSONObject) ary.get(i);
				// 评论图片
				JSONArray imagesAry = objItem.getJSONArray("images");
				// Every comment item must carry an "images" array and a "sunSpeechs" object with a
				// "list"; one missing key makes the whole result null.
				List<ShopComtDataListImageBean> images = JSON.parseArray(imagesAry.toString(), ShopComtDataListImageBean.class);
				datas.get(i).setImages(images);
				// 评论下的晒单列表
				JSONObject sunSpeechsObj = objItem.getJSONObject("sunSpeechs");
				ShopComtDataListSunSpeechBean dataBean = JSON.parseObject(sunSpeechsObj.toString(), ShopComtDataListSunSpeechBean.class);
				JSONArray listAry = sunSpeechsObj.getJSONArray("list");
				List<ShopComtDataListSunSpeechListBean> sunSpeechLists = JSON.parseArray(listAry.toString(),
						ShopComtDataListSunSpeechListBean.class);
				// The list is set before its images are filled; this works because the inner loop
				// changes the same list objects in place.
				dataBean.setList(sunSpeechLists);
				datas.get(i).setSunSpeechs(dataBean);
				for (int j = 0; j < listAry.length(); j++) {
					JSONObject sunspeechsObj = (JSONObject) listAry.get(j);
					JSONArray sunspeechimagesAry = sunspeechsObj.getJSONArray("images");
					List<ShopComtDataListSunSpeechListImagesBean> sunspeechimages = JSON.parseArray(sunspeechimagesAry.toString(),
							ShopComtDataListSunSpeechListImagesBean.class);
					sunSpeechLists.get(j).setImages(sunspeechimages);
				}
			}
			// The list of fully nested comment beans replaces whatever list fastjson put on the
			// data bean.
			detailDataBean.setList(datas);
			bean.setData(detailDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/** 添加、修改商铺评价 */
	public static CommenBean parseSaveAlarm(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		CommenBean bean = new CommenBean();
		try {
			JSONObject jsonObj = new JSONObject(json);
			// Only string code and data are taken; absent keys leave the fields unset.
			if (jsonObj.has("code")) {
				bean.setCode(jsonObj.getString("code"));
			}
			if (jsonObj.has("data")) {
				bean.setData(jsonObj.getString("data"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	
	/**
	 * 提交好评或差评
	 */
	public static CommenBean parseSaveZan(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		// Same code/data extraction as parseSaveAlarm.
		CommenBean bean = new CommenBean();
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("code")) {
				bean.setCode(jsonObj.getString("code"));
			}
			if (jsonObj.has("data")) {
				bean.setData(jsonObj.getString("data"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
