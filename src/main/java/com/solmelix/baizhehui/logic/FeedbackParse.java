/*
 * Parses a feedback-submit reply and a feedback-message list reply. parse copies the code and data
 * strings into a CommenBean; parseMsgs maps the reply with fastjson, then maps the data object to
 * a FeedbackMsgDataBean and its list array to FeedbackMsgDataListBean elements. Both return null
 * on null or empty input or a parse failure.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.FeedbackMsgBean;
import com.solmelix.baizhehui.bean.FeedbackMsgDataBean;
import com.solmelix.baizhehui.bean.FeedbackMsgDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackParse {
	/**
	 * 意见反馈
	 * 
	 * @return
	 *         {"code":"OK"}
	 * 
	 */
	public static CommenBean parse(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		// For a reply like {"code":"OK"} the bean gets code "OK" and data stays unset.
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
	 * Expects data to be an object with a list array; a data array or a missing list throws and
	 * yields null.
	 */
	public static FeedbackMsgBean parseMsgs(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		FeedbackMsgBean result = new FeedbackMsgBean();
		try {
			// 1
			result = JSON.parseObject(str, FeedbackMsgBean.class);
			// object
			JSONObject object = new JSONObject(str);
			JSONObject object1 = object.getJSONObject("data");
			// 2
			FeedbackMsgDataBean mFeedbackMsgDataBean = JSON.parseObject(object1.toString(), FeedbackMsgDataBean.class);
			// 3
			JSONArray list_listAry = object1.getJSONArray("list");
			List<FeedbackMsgDataListBean> list_list = JSON.parseArray(list_listAry.toString(), FeedbackMsgDataListBean.class);
			mFeedbackMsgDataBean.setList(list_list);

			result.setData(mFeedbackMsgDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
