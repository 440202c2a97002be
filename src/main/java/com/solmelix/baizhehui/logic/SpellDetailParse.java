/*
 * Builds the group-buy detail bean. fastjson maps the whole response, then the data object and its
 * goods, order and members parts are each mapped separately. Those parts are attached to the data
 * bean, which replaces the top-level data.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpellDetailBean;
import com.solmelix.baizhehui.bean.SpellDetailDataBean;
import com.solmelix.baizhehui.bean.SpellDetailDataGoodsBean;
import com.solmelix.baizhehui.bean.SpellDetailDataMemberBean;
import com.solmelix.baizhehui.bean.SpellDetailDataOrderBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼购详情相关接口json数据解析处理类
 */
public class SpellDetailParse {
	/** 拼购详情 */
	public static SpellDetailBean parseDetail(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		SpellDetailBean bean = new SpellDetailBean();
		try {
			bean = JSON.parseObject(json, SpellDetailBean.class);

			JSONObject obj = new JSONObject(json);
			// optJSONObject yields null for a missing or non-object key, so the toString calls
			// below throw NullPointerException and the catch returns null; data, goods and order
			// are all required.
			JSONObject objData = obj.optJSONObject("data");

			SpellDetailDataBean detailDataBean = JSON.parseObject(objData.toString(), SpellDetailDataBean.class);

			JSONObject objGoods = objData.optJSONObject("goods");
			SpellDetailDataGoodsBean goodsBean = JSON.parseObject(objGoods.toString(), SpellDetailDataGoodsBean.class);

			JSONObject objOrder = objData.optJSONObject("order");
			SpellDetailDataOrderBean orderBean = JSON.parseObject(objOrder.toString(), SpellDetailDataOrderBean.class);

			// members must be an array; getJSONArray throws otherwise, so a detail without members
			// also comes back null.
			JSONArray membersAry = objData.getJSONArray("members");
			List<SpellDetailDataMemberBean> members = JSON.parseArray(membersAry.toString(), SpellDetailDataMemberBean.class);

			detailDataBean.setGoods(goodsBean);
			detailDataBean.setOrder(orderBean);

			detailDataBean.setMembers(members);
			bean.setData(detailDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
