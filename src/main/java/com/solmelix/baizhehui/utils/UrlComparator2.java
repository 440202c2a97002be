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
		// Null beans compare as equal; empty attr_content sorts before non-empty and equal to
		// other empty, so in a stable sort such items keep their order.
		// Otherwise the order is plain string order.
		if (arg0 == null || arg1 == null) {
			return 0;
		}
		String u0 = arg0.getAttr_content();
		String u1 = arg1.getAttr_content();
		boolean e0 = TextUtils.isEmpty(u0), e1 = TextUtils.isEmpty(u1);
		if (e0 || e1) {
			return e0 == e1 ? 0 : (e0 ? -1 : 1);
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
