/*
 * Maps the group-buy list response onto its bean with a single fastjson call. It returns null for
 * null or empty text, or for any parse exception.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpellListBean;

/**
 * 拼购列表相关接口json数据解析处理类
 */
public class SpellListParse {

	public static SpellListBean parseSpellList(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}

		SpellListBean bean = new SpellListBean();
		try {
			bean = JSON.parseObject(json.toString(), SpellListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
}
