/*
 * Turns the replies from opening a group order and from the fee-rate request into beans.
 * parseOpenResult reads a reply the same way as a login reply: "code" is copied when present, a
 * code of "0" maps the "data" object into an OpenSpellResultDataBean, and any other code keeps
 * "data" as a string. parseFeeRule maps the whole reply with fastjson, then replaces "data" with a
 * typed list built from the "data" array. Null, empty or unparseable input yields null.
 */
package com.solmelix.baizhehui.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.OpenSpellResultBean;
import com.solmelix.baizhehui.bean.OpenSpellResultDataBean;
import com.solmelix.baizhehui.bean.SpellFeeRule;
import com.solmelix.baizhehui.bean.SpellFeeRuleData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenSpellParse {

	/**
	 * 开启拼单返回
	 * @param result
	 * @return
	 */
	public static OpenSpellResultBean parseOpenResult (String result) {
		OpenSpellResultBean bean = null; 
		if ( !(result == null || result.length() == 0) ) {
			bean = new OpenSpellResultBean();
			try {
				JSONObject object = new JSONObject (result);
				if (object.has("code")) {
					String code = object.getString("code");
					bean.setCode(code);
					// For example, {"code":"0","data":{...}} sets the data bean, while
					// {"code":"2","data":"..."} stores the text.
					if ((!TextUtils.isEmpty(code)) && code.equals("0")) {
						// With code "0", "data" must be an object; if it is not, the JSONException
						// makes the method return null.
						JSONObject dataObject = object.getJSONObject("data");
						OpenSpellResultDataBean dataBean = JSON.parseObject(dataObject.toString(), OpenSpellResultDataBean.class);
						bean.setDataBean(dataBean);
					} else {
						if (object.has("data")) {
							bean.setData(object.getString("data"));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean; 
	}
	
	/**
	 * 手续费率
	 * @param result
	 * @return
	 */
	public static SpellFeeRule parseFeeRule(String result){
		SpellFeeRule mBean = null; 
		if (result == null || result.length() == 0) {
			return null;
		} else {
			 mBean = new SpellFeeRule();
			try {
				mBean = JSON.parseObject(result,SpellFeeRule.class);
				JSONObject object = new JSONObject (result);
				
				// The fee rules must arrive as a "data" array; an empty array gives an empty list,
				// while a missing or non-array value gives null.
				JSONArray dataAry = object.getJSONArray("data");
				List<SpellFeeRuleData> data = JSON.parseArray(dataAry.toString(), SpellFeeRuleData.class);
				
				mBean.setData(data);
			} catch (Exception e) {
				e.printStackTrace();
				mBean = null;
			}
		}
		return  mBean; 
	}
}
