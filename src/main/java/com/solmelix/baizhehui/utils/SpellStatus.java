/*
 * Maps spell order status codes to display labels in a static map that is filled once when the
 * class loads. A lookup of a code not put here, such as "100", returns null. getStatus() returns
 * the map itself, so any change a caller makes is seen by every later lookup.
 */
package com.solmelix.baizhehui.utils;

import java.util.HashMap;
import java.util.Map;

//拼团状态
public class SpellStatus {
	public static Map<String,String> status = new HashMap<String, String>();
	static{
		status.put("10", "未托管货款");
		status.put("20", "已托管货款");
		status.put("30", "付款失败");
		status.put("40", "成单");
		status.put("50", "购货中");
		status.put("60", "分货中");
		status.put("70", "已收货");
		status.put("80", "取消订单");
		status.put("90", "主动撤单,删除");
		status.put("91", "被拒绝");
		status.put("200", "未付款,过期");
		status.put("35", "已确认");
	}
	public static Map<String,String> getStatus(){
		return status;
	}
	public static String getStatus(String id){
		return status.get(id);
	}
}
