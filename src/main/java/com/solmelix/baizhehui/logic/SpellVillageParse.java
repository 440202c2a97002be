/*
 * Binds the whole community-list response to a SpellVillageBean in one fastjson call, returning
 * null for empty text or any parse failure.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.SpellVillageBean;

public class SpellVillageParse {
	
	/**
	 * 解析小区的列表
	 * @param result
	 * @return
	 */
	public static SpellVillageBean parseList(String result) {
		if (result == null || result.length() == 0) {
			return null;
		}
		
		SpellVillageBean bean = new SpellVillageBean();
		try {
			bean = JSON.parseObject(result, SpellVillageBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
}
