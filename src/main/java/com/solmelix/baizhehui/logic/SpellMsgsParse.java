/*
 * Parses the group-buy message list. fastjson maps the whole response, then the data object is
 * mapped into its own bean. Its "list" array becomes message beans that are set on that bean
 * before it replaces the top-level data.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpellMsgBean;
import com.solmelix.baizhehui.bean.SpellMsgDataBean;
import com.solmelix.baizhehui.bean.SpellMsgDataListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼购消息相关接口json数据解析处理类
 */
public class SpellMsgsParse {
	/** 拼购消息列表 */
	public static SpellMsgBean parseMsgs(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		SpellMsgBean bean = new SpellMsgBean();
		try {
			bean = JSON.parseObject(json, SpellMsgBean.class);

			JSONObject obj = new JSONObject(json);
			JSONObject objData = obj.getJSONObject("data");
			SpellMsgDataBean detailDataBean = JSON.parseObject(objData.toString(), SpellMsgDataBean.class);
			// Both data and its list are required; a missing key throws, and the whole result is
			// null rather than an empty message list.
			JSONArray ary = objData.getJSONArray("list");

			List<SpellMsgDataListBean> datas = JSON.parseArray(ary.toString(), SpellMsgDataListBean.class);

			detailDataBean.setList(datas);
			bean.setData(detailDataBean);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
