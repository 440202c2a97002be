/*
 * Parses the goods-specification response: fastjson binds the top-level fields, then the data
 * array is parsed separately into a list stored with setDatas.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpellSelectGoodsAttrBean;
import com.solmelix.baizhehui.bean.SpellSelectGoodsAttrDataBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpellSelectGoodsAttrParse {
	
	/**
	 * 解析规格型号的列表
	 * @param result
	 * @return
	 */
	public static SpellSelectGoodsAttrBean parseAttrs(String result) {
		if (result == null || result.length() == 0) {
			return null;
		}
		
		SpellSelectGoodsAttrBean bean = new SpellSelectGoodsAttrBean();
		try {
			bean = JSON.parseObject(result, SpellSelectGoodsAttrBean.class);
			JSONObject obj = new JSONObject(result);
			//解析数据
			JSONArray dataAry = obj.getJSONArray("data");
			// getJSONArray above throws when data is absent or not an array, so such input makes
			// the method return null.
			List<SpellSelectGoodsAttrDataBean> datas = JSON.parseArray(dataAry.toString(), 
					SpellSelectGoodsAttrDataBean.class);
			//将解析结果保存到bean里面
			bean.setDatas(datas);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
}
