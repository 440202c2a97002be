/*
 * Parses a group-buy product detail with its attribute list. fastjson maps the response, then the
 * data object is mapped into a detail bean. Its "attrs" array becomes typed attribute beans set on
 * that detail, which replaces the top-level data.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpellProDetailBean;
import com.solmelix.baizhehui.bean.SpellProDetailDataAttrBean;
import com.solmelix.baizhehui.bean.SpellProDetailDataBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼购商品详情相关接口json数据解析处理类
 */
public class SpellProDetailParse {
	/** 拼购商品详情及属性列表 */
	public static SpellProDetailBean parseProDetail(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		SpellProDetailBean bean = new SpellProDetailBean();
		try {
			bean = JSON.parseObject(json, SpellProDetailBean.class);

			JSONObject obj = new JSONObject(json);
			JSONObject objData = obj.getJSONObject("data");
			SpellProDetailDataBean detailDataBean = JSON.parseObject(objData.toString(), SpellProDetailDataBean.class);
			// attrs must be an array inside data; if it is missing, the whole result is null, not
			// a detail without attributes.
			JSONArray ary = objData.getJSONArray("attrs");

			List<SpellProDetailDataAttrBean> datas = JSON.parseArray(ary.toString(), SpellProDetailDataAttrBean.class);

			detailDataBean.setAttrs(datas);
			bean.setData(detailDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
