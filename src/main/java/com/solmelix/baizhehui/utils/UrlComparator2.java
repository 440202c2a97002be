package com.solmelix.baizhehui.utils;

import android.text.TextUtils;

import com.solmelix.baizhehui.bean.ShopComtDataListSunSpeechListImagesBean;

import java.util.Comparator;

public class UrlComparator2 implements
		Comparator<ShopComtDataListSunSpeechListImagesBean> {
	public static final UrlComparator2 COMPARATOR = new UrlComparator2();

	@Override
	public int compare(ShopComtDataListSunSpeechListImagesBean arg0,
			ShopComtDataListSunSpeechListImagesBean arg1) {
		// Null beans compare as equal and keep their order in a stable sort; empty attr_content sorts first.
		// Otherwise the order is plain string order.
		if (arg0 == null || arg1 == null) {
			return 0;
		}
		String u0 = arg0.getAttr_content();
		String u1 = arg1.getAttr_content();
		if (TextUtils.isEmpty(u0) || TextUtils.isEmpty(u1)) {
			return TextUtils.isEmpty(u0) ? (TextUtils.isEmpty(u1) ? 0 : -1) : 1;
		}
		if (u0.compareTo(u1) > 0) {
			return 1;
		}
		if (u0.compareTo(u1) < 0) {
			return -1;
		}
		return 0;
	}
}
