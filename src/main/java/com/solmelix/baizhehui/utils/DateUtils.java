/*
 * Formats the current moment as text in two fixed layouts, one readable form for storage and
 * display and one compact digit form for search history, building a fresh formatter on every call.
 */
package com.solmelix.baizhehui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。两种格式都是定长数字，按文本排序就是按时间排序。
 */
public class DateUtils {

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss，例如 2015-06-01 09:30:00，用于保存和显示
	 */
	public static String getCurFormatTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 记录（搜索历史）时间，格式 yyyyMMddHHmmss，例如 20150601093000
	 */
	public static String getCollectTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}
}
