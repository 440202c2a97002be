/*
 * Turns the raw JSON text of login-related replies into result beans. Each method returns null for
 * a null or empty string, or for text that org.json cannot parse. Otherwise it returns a bean
 * holding the top-level "code" and, where present, "data". parseLogin works differently: a code of
 * "0" has fastjson map the "data" object into a LoginDataBean, while any other code keeps "data"
 * as a raw string.
 */
package com.solmelix.baizhehui.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.LoginBean;
import com.solmelix.baizhehui.bean.LoginDataBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParse {

	/**
	 * Copies "code" and "data" as strings without looking at the code value. A missing key just
	 * leaves that field unset, so input "{}" yields a bean with neither set.
	 */
	public static CommenBean parse (String result) {
		CommenBean bean = null; 
		if ( !(result == null || result.length() == 0) ) {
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
				// Returning null on a parse error makes malformed text look the same to callers as
				// an empty response.
				bean = null;
			}
		}
		return bean; 
	}
	
	/**
	 * 登陆提交
	 * @param result
	 * @return
	 */
	public static LoginBean parseLogin (String result) {
		LoginBean bean = null; 
		if (! (result == null || result.length() == 0) ) {
			bean = new LoginBean();
			try {
				JSONObject object = new JSONObject (result);
				if (object.has("code")) {
					String code = object.getString("code");
					bean.setCode(code);
					// Only the code "0" takes the structured path. For example,
					// {"code":"0","data":{...}} fills the LoginDataBean, while
					// {"code":"1","data":"msg"} stores "msg" as text; with no "code" key, neither
					// is set.
					if ((!TextUtils.isEmpty(code)) && code.equals("0")) {
						// getJSONObject throws if "data" is absent or not an object, and the catch
						// then returns null rather than a half-filled bean.
						JSONObject dataObject = object.getJSONObject("data");
						LoginDataBean dataBean = JSON.parseObject(dataObject.toString(), LoginDataBean.class);
						bean.setBean(dataBean);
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
	 * 获取用户ID
	 * @param result
	 * @return
	 */
	public static CommenBean parseUserId (String result) {
		// The user id is kept only as the string form of "data"; its type is not checked here.
		CommenBean bean = null; 
		if ( !(result == null || result.length() == 0) ) {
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
	
	/**
	 * 判断手机号是否存在
	 * @param result
	 * @return
	 */
	public static CommenBean parseCheckPhone (String result) {
		// Whatever the check answers is left in "code" and "data" as raw strings, and a missing
		// key just leaves that field unset.
		CommenBean bean = null; 
		if ( !(result == null || result.length() == 0) ) {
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
