/*
 * Reads device identifiers through TelephonyManager. When the SIM reports no serial, it
 * substitutes a timestamp value that SpUtil persists under KEY_SELF_SIM_NUMBER, so later calls
 * keep returning that same value instead of a new one.
 */
package com.solmelix.baizhehui.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimUtils {
	/**
	 * 获取设备IMEI
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		TelephonyManager telMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return telMgr.getDeviceId();
	}
	
	/**
	 * 获取手机卡序列号,没有时使用本地保存的生成值
	 * @param context
	 * @return
	 */
	public static String getSimSerialNumber(Context context){
		TelephonyManager telMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String simNumber = telMgr.getSimSerialNumber();
		// A null or empty serial takes this branch. A value is generated only when nothing is
		// stored yet, so the first generated value stays in use.
		if(TextUtils.isEmpty(simNumber)){
			String s = SpUtil.getInfo(context, SpUtil.KEY_SELF_SIM_NUMBER);
			if(TextUtils.isEmpty(s)){
				String sim_number = createSimSerialNumber();
				SpUtil.setInfo(context, SpUtil.KEY_SELF_SIM_NUMBER, sim_number);
			}
			// Re-reads from preferences rather than returning sim_number, so the stored value is
			// returned on every call, including the first.
			return SpUtil.getInfo(context, SpUtil.KEY_SELF_SIM_NUMBER);
		}
		return simNumber;
	}
	
	/**
	 * 创建一个不存在的simNumber
	 * 年月日时分秒毫秒
	 * yyyyMMddHHmmssSSS
	 * @return
	 */
	private static String createSimSerialNumber(){
		// Gives 17 ASCII digits, year through milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
		return sdf.format(new Date());
	}
}
