/*
 * Turns the JSON reply for the user's own posts into a bean tree three levels deep. fastjson maps
 * the top level and the "data" object, then maps the "list" array. A loop then re-reads, for each
 * item, its "images" array and its "sunSpeechs" object, and maps and attaches that object's own
 * "list" array. Items in the typed list are paired with the raw array by index. Null or empty
 * input, or any missing required key, makes the result null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.MySpeechBean;
import com.solmelix.baizhehui.bean.MySpeechDataBean;
import com.solmelix.baizhehui.bean.MySpeechDataListBean;
import com.solmelix.baizhehui.bean.MySpeechDataListImageBean;
import com.solmelix.baizhehui.bean.MySpeechDataListSunSpeechBean;
import com.solmelix.baizhehui.bean.MySpeechDataListSunSpeechListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySpeechsParse {

	/**
	 * 我的说说
	 * @param result
	 * @return
	 */
	public static MySpeechBean parseMySpeechs (String result) {
		MySpeechBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new MySpeechBean();
			try {
				mBean = JSON.parseObject(result,MySpeechBean.class);
				JSONObject object = new JSONObject (result);
				JSONObject dataObject = object.getJSONObject("data");
				
				MySpeechDataBean dataBean = JSON.parseObject(dataObject.toString(), MySpeechDataBean.class);
				
				JSONArray dataListAry = dataObject.getJSONArray("list");
				List<MySpeechDataListBean> lists = JSON.parseArray(dataListAry.toString(), MySpeechDataListBean.class);
				
				// The loop pairs lists.get(i) with the raw element at i, which works because both
				// come from the same array text and so share length and order.
				for (int i = 0; i < dataListAry.length(); i++) {
					// The cast expects every element to be an object; any other element throws
					// ClassCastException, which the catch below turns into a null result.
					JSONObject object1 = (JSONObject) dataListAry.get(i);
					// Every item needs an "images" array and a "sunSpeechs" object with its own
					// "list" array; if one item lacks any of these, the whole result is lost.
					JSONArray keyArray = object1.getJSONArray("images");
					List<MySpeechDataListImageBean> list_image = JSON.parseArray(keyArray.toString(), MySpeechDataListImageBean.class);
					lists.get(i).setImages(list_image);
					
					JSONObject sunspeechs = object1.getJSONObject("sunSpeechs");
					
					MySpeechDataListSunSpeechBean speechBean = JSON.parseObject(sunspeechs.toString(), MySpeechDataListSunSpeechBean.class);
					
					JSONArray dataList_sunspeechsAry = sunspeechs.getJSONArray("list");
					List<MySpeechDataListSunSpeechListBean> lists_sun = JSON.parseArray(dataList_sunspeechsAry.toString(), MySpeechDataListSunSpeechListBean.class);
					
					// The nested list is set by hand so that its items are typed as
					// MySpeechDataListSunSpeechListBean.
					speechBean.setList(lists_sun);
					
					lists.get(i).setSunSpeechs(speechBean);
				}
				
				dataBean.setList(lists);
				
				mBean.setData(dataBean);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
}
