/*
 * Turns points-related JSON replies into beans. parseJifenGoods expects "data" to be an object
 * holding a "list" array of goods. parseJifenHistorys expects "data" itself to be an array of
 * history entries. Both first let fastjson map the whole reply, then replace "data" with beans
 * built from an org.json re-read. Both return null for null, empty or unparseable input.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.JifenGoodBean;
import com.solmelix.baizhehui.bean.JifenGoodDataBean;
import com.solmelix.baizhehui.bean.JifenGoodDataListBean;
import com.solmelix.baizhehui.bean.JifenHistoryBean;
import com.solmelix.baizhehui.bean.JifenHistoryDataBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyJifenParse {

	/**
	 * 积分商品列表
	 * @param result
	 * @return
	 */
	public static JifenGoodBean parseJifenGoods (String result) {
		JifenGoodBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new JifenGoodBean();
			try {
				mBean = JSON.parseObject(result,JifenGoodBean.class);
				JSONObject object = new JSONObject (result);
				JSONObject dataObject = object.getJSONObject("data");
				
				JifenGoodDataBean dataBean = JSON.parseObject(dataObject.toString(), JifenGoodDataBean.class);
				
				// The list is mapped on its own and set on the data bean so that each item becomes
				// a JifenGoodDataListBean.
				JSONArray dataListAry = dataObject.getJSONArray("list");
				List<JifenGoodDataListBean> lists = JSON.parseArray(dataListAry.toString(), JifenGoodDataListBean.class);
				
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
	 * 积分历史
	 * @param result
	 * @return
	 */
	public static JifenHistoryBean parseJifenHistorys(String result) {
		JifenHistoryBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new JifenHistoryBean();
			try {
				mBean = JSON.parseObject(result,JifenHistoryBean.class);
				JSONObject object = new JSONObject (result);
				// Here "data" must be a JSON array; if it is an object or missing, getJSONArray
				// throws and the method returns null.
				JSONArray dataAry = object.getJSONArray("data");
				// An empty array gives an empty list rather than null.
				List<JifenHistoryDataBean> datas = JSON.parseArray(dataAry.toString(), JifenHistoryDataBean.class);
				mBean.setData(datas);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
}
