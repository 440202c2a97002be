/*
 * Turns a store-detail JSON reply into a NearStoreDetailBean. fastjson maps the whole reply; then
 * "data" is re-read and mapped to a data bean. That bean is given its optional "blackBoard" object
 * and its required "blackBoardAttrs" array as typed beans. Null or empty input, or any failure,
 * yields null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.NearStoreDetailBean;
import com.solmelix.baizhehui.bean.NearStoreDetailDataAttrBean;
import com.solmelix.baizhehui.bean.NearStoreDetailDataBean;
import com.solmelix.baizhehui.bean.NearStoreDetailDataBlackBoardBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearStoreDetailParse {


	/**
	 * 商家详情
	 * @param result
	 * @return
	 */
	public static NearStoreDetailBean parseStoreDetail(String result) {
		NearStoreDetailBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new NearStoreDetailBean();
			try {
				mBean = JSON.parseObject(result,NearStoreDetailBean.class);
				JSONObject object = new JSONObject (result);
				// optJSONObject gives null when "data" is missing; the toString call below then
				// throws, and the catch returns null.
				JSONObject dataObject = object.optJSONObject("data");
				NearStoreDetailDataBean dataBean = JSON.parseObject(dataObject.toString(), NearStoreDetailDataBean.class);
				
				// The blackboard is optional: when it is missing or not an object, the data bean's
				// blackboard field is left as fastjson set it.
				JSONObject blackBoard = dataObject.optJSONObject("blackBoard");
				if (blackBoard != null) {
					NearStoreDetailDataBlackBoardBean blackBoardBean = JSON.parseObject(blackBoard.toString(), NearStoreDetailDataBlackBoardBean.class);
					dataBean.setBlackBoard(blackBoardBean);
				}
				
				// Unlike the blackboard, the attribute array is required; a missing
				// "blackBoardAttrs" makes the whole result null.
				JSONArray dataListAry = dataObject.getJSONArray("blackBoardAttrs");
				List<NearStoreDetailDataAttrBean> lists = JSON.parseArray(dataListAry.toString(), NearStoreDetailDataAttrBean.class);
				dataBean.setAttrs(lists);
				
				mBean.setData(dataBean);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
}
