/*
 * Turns the JSON replies for delivery records into beans. parseList makes two passes: fastjson
 * maps the whole reply, then org.json pulls out "data" and its "list" array, which become a typed
 * data bean and item list set back on the result. parseDaoHuo copies "code" and "data" as strings
 * for the arrival-confirmation reply. Null or empty input, or a parse failure, yields null.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.MyDeliverGoodsBean;
import com.solmelix.baizhehui.bean.MyDeliverGoodsDataBean;
import com.solmelix.baizhehui.bean.MyDeliverGoodsDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDeliverGoodsParse {

	/**
	 * 交货记录列表
	 * @param result
	 * @return
	 */
	public static MyDeliverGoodsBean parseList (String result) {
		MyDeliverGoodsBean mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new MyDeliverGoodsBean();
			try {
				// The "data" filled by this pass is replaced below by a data bean whose list holds
				// MyDeliverGoodsDataListBean items.
				mBean = JSON.parseObject(result,MyDeliverGoodsBean.class);
				JSONObject object = new JSONObject (result);
				JSONObject dataObject = object.getJSONObject("data");
				
				MyDeliverGoodsDataBean dataBean = JSON.parseObject(dataObject.toString(), MyDeliverGoodsDataBean.class);
				
				// "list" is required: if it is missing or not an array, getJSONArray throws and
				// the method returns null instead of a bean with no items.
				JSONArray dataListAry = dataObject.getJSONArray("list");
				List<MyDeliverGoodsDataListBean> lists = JSON.parseArray(dataListAry.toString(), MyDeliverGoodsDataListBean.class);
				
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
	 * 到货确认
	 * @param result
	 * @return
	 */
	public static CommenBean parseDaoHuo (String result) {
		CommenBean bean = null; 
		if ( !(result == null || result.length() == 0) ) {
			// A bean is returned whenever the text is a JSON object, even if neither "code" nor
			// "data" is present.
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
