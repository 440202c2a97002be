/*
 * Parses a speech-follow reply into a SpeechFollowBean with a page object, its list of entries and
 * each entry's images. fastjson maps the whole reply and the data object; the list array and each
 * entry's images array are then mapped from the org.json view and set back by matching index. Null
 * or empty input, any missing key and any mapping error give null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpeechFollowBean;
import com.solmelix.baizhehui.bean.SpeechFollowDataBean;
import com.solmelix.baizhehui.bean.SpeechFollowDataListBean;
import com.solmelix.baizhehui.bean.SpeechFollowDataListImageBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComtDetailParse {
	public static SpeechFollowBean parseSpeechFollows(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		SpeechFollowBean result = new SpeechFollowBean();
		try {
			// 1
			result = JSON.parseObject(str, SpeechFollowBean.class);
			// object
			JSONObject object = new JSONObject(str);
			JSONObject mJSONObject = object.getJSONObject("data");
			// 2
			SpeechFollowDataBean mSpeechFollowDataBean = JSON.parseObject(mJSONObject.toString(), SpeechFollowDataBean.class);
			// 3
			JSONArray administratorities_listAry = mJSONObject.getJSONArray("list");
			List<SpeechFollowDataListBean> administratorities_list = JSON.parseArray(administratorities_listAry.toString(), SpeechFollowDataListBean.class);
			// Each entry needs an images array, empty or not; for a list of three entries this
			// loop runs three times and sets one images list per entry bean.
			for (int i = 0; i < administratorities_listAry.length(); i++) {
				JSONObject mJSONObject2 = (JSONObject) administratorities_listAry.get(i);
				// administratorities_list.get(i) --> images
				JSONArray images_listAry = mJSONObject2.getJSONArray("images");
				List<SpeechFollowDataListImageBean> cars_list = JSON.parseArray(images_listAry.toString(), SpeechFollowDataListImageBean.class);
				administratorities_list.get(i).setImages(cars_list);
			}
			mSpeechFollowDataBean.setList(administratorities_list);
			result.setData(mSpeechFollowDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
