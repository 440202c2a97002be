/*
 * Reads this app's own version from the package manager. Both public getters go through
 * getPackageInfo and fall back to a default (0 or an empty string) when the lookup fails, so
 * callers never get null or an exception.
 */
package com.solmelix.baizhehui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class CustomUtils {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Null here is what lets both getters return their defaults instead of failing.
			return null;
		}
	}

	/**
	 * 版本号（versionCode），取不到时返回 0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 版本名称（versionName），取不到时返回空字符串
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info == null || info.versionName == null) {
			return "";
		}
		return info.versionName;
	}
}
