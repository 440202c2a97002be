/*
 * Turns a JSON reply string into an AdDetailBean through fastjson, returning null for null or
 * empty input or any parse failure.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.AdDetailBean;

public class AdDetailParse {
	public static AdDetailBean parseAdDetail(String str) {
		if (null == str || str.length() == 0) {
			return null;
		}
		AdDetailBean result = new AdDetailBean();
		try {
			result = JSON.parseObject(str, AdDetailBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
}
