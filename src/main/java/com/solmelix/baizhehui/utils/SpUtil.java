/*
 * Wraps one private SharedPreferences file named by SP_NAME and defines the key strings that other
 * classes, such as SimUtils, pass in. Each getter and setter reopens the preferences on every
 * call. String, int and boolean values each have their own getter and setter pair. Each setter
 * commits before returning and then returns true in every case, without looking at the commit
 * result.
 */
package com.solmelix.baizhehui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 此类功能：将程序中需要存取的数据通过此类存储或外面调用此类提供
 * 到数据；此类提供的都是静态函数方法，调用时只不过多引入了一个类
 * 对数据读取的便捷运用以及不用每次都要输入key的值
 */
public class SpUtil {

	/**
	 * This is the preferences file name. Values written under one name can't be read back under
	 * another, so changing it leaves earlier data unreadable.
	 */
	private static final String SP_NAME = "BAIZHEHUI_SP_NAME";

	public static final String KEY_ISLOGIN = "isLogin";// 是否登陆
	public static final String KEY_LARGE_ICON = "large_icon";// 大图标
	public static final String KEY_SMALL_ICON = "small_icon";// 小图标
	public static final String KEY_INVITE_MA = "invite_ma";// 邀请码
	public static final String KEY_MY_JIFEN = "myJifen";// 我的积分
	public static final String KEY_USER_NAME = "userName";// 用户名
	public static final String KEY_USER_PWD = "userPwd";// 密码
	public static final String KEY_REGION_ID = "region_id";// 区域ID
	public static final String KEY_REGION_NAME = "region_name";// 区域名点
	public static final String KEY_CITY_NAME = "city_name";// 城市名

	public static final String KEY_PHONE = "phoneNumber";// 手机号
	public static final String KEY_USER_ID = "userId";// 用户ID
	public static final String KEY_CIRCLE_ID = "circle_id";// 圈子ID
	public static final String KEY_CIRCLE_NAME = "circle_name";// 圈子名称

	public static final String KEY_CIRCLE_COMMUNITY_REGION_ID = "circle_community_region_id";
	public static final String KEY_CIRCLE_COMMUNITY_ID = "circle_community_id";
	public static final String KEY_CIRCLE_COMMUNITY_NAME = "circle_community_name";
	public static final String KEY_CIRCLE_COMMUNITY_LAT = "circle_community_lat";
	public static final String KEY_CIRCLE_COMMUNITY_LNG = "circle_community_lng";

	public static final String KEY_SPELL_COMMUNITY_REGION_ID = "spell_community_region_id";
	public static final String KEY_SPELL_COMMUNITY_ID = "spell_community_id";
	public static final String KEY_SPELL_COMMUNITY_NAME = "spell_community_name";
	public static final String KEY_SPELL_COMMUNITY_LAT = "spell_community_lat";
	public static final String KEY_SPELL_COMMUNITY_LNG = "spell_community_lng";

	public static final String KEY_C_REGION_ID = "c_region_id";
	public static final String KEY_C_REGION_NAME = "c_region_name";

	/**
	 * SimUtils writes a generated timestamp here when the SIM reports no serial, and then reads it
	 * back.
	 */
	public static final String KEY_SELF_SIM_NUMBER = "sim_number";

	public static final String KEY_TEMP_USER_ID = "tempUserId";

	public static final String KEY_SERVICE_ID = "service_id";
	public static final String KEY_SERVICE_NAME = "service_name";

	public static final String KEY_APP_CLIENT_ID = "app_client_id";

	// 支付宝支付、微信支付
	public static final String KEY_ALIPAY = "alipay";
	
	//社区定位
	public static final String KEY_LATITUDE = "latitude";//纬度
	/**
	 * The string value, spelled exactly as it is, is the stored key. Reading existing data depends
	 * on keeping it unchanged.
	 */
	public static final String KEY_LONGTITUDE = "longtitude";//经度 
	public static final String KEY_COMMUNITY_NAME = "community_name";
	public static final String KEY_COMMUNITY_ID = "community_id";
	public static final String KEY_COMMUNITY_LNG = "community_lng";
	public static final String KEY_COMMUNITY_LAT = "community_lat";
	/**
	 * 获取字符串类型
	 * 
	 * @param c
	 * @param key
	 * @return
	 */
	public static String getInfo(Context c, String key) {
		// Returns "" when the key is absent, so callers test the result with TextUtils.isEmpty, as
		// SimUtils does. A key stored as a non-string makes getString throw ClassCastException.
		SharedPreferences preferences = c.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		return preferences.getString(key, "");
	}

	/**
	 * 获取字符串类型
	 * 
	 * @param c
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getInfo(Context c, String key, String defaultValue) {
		SharedPreferences preferences = c.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);

		// defaultValue is returned only when the key is absent. A key stored as an empty string
		// still returns "".
		return preferences.getString(key, defaultValue);
	}

	/**
	 * 获取Int类型
	 * 
	 * @param c
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static int getInfo(Context c, String key, int defaultValue) {
		SharedPreferences preferences = c.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// This pairs with setInfoToShared, which stores ints. Reading a key that was stored
		// through setInfo as a string throws ClassCastException.
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * 存储字符串信息
	 * 
	 * @param c
	 *            Context
	 * @param key
	 *            存储信息键值
	 * @param value
	 *            存储信息的值
	 */
	public static boolean setInfo(Context c, String key, String value) {
		SharedPreferences preferences = c.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);// 如果是Int就选用editor.putInt(key,value)
		// commit writes to disk before returning. Its boolean result is not read, so the method
		// returns true whether or not the write succeeded.
		editor.commit();
		return true;
	}

	/**
	 * 存储整型信息
	 * 
	 * @param c
	 *            Context
	 * @param key
	 *            存储信息键值
	 * @param value
	 *            存储信息的值
	 */
	public static boolean setInfoToShared(Context c, String key, int value) {
		SharedPreferences preferences = c.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		// Same as setInfo: the commit result is not read.
		editor.commit();
		return true;
	}

	/**
	 * 获取boolean类型
	 * 
	 * @param c
	 * @param key
	 * @return
	 */
	public static boolean getBooleanInfo(Context c, String key) {
		SharedPreferences preferences = c.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// Unlike the other getters, this one defaults to true, so a key that was never set reads
		// as true.
		return preferences.getBoolean(key, true);
	}

	/**
	 * 获取boolean类型
	 * 
	 * @param c
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static boolean getBooleanInfo(Context c, String key,
			boolean defaultValue) {
		SharedPreferences preferences = c.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * 存储Boolean信息
	 * 
	 * @param c
	 *            Context
	 * @param key
	 *            存储信息键值
	 * @param value
	 *            存储信息的值
	 */
	public static boolean setBooleanInfo(Context c, String key, boolean value) {
		SharedPreferences preferences = c.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// The value is committed right away. getBooleanInfo then returns it instead of the
		// default.
		editor.commit();
		return true;
	}

}
