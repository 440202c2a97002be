package com.solmelix.baizhehui.utils;

import android.text.TextUtils;

import com.solmelix.baizhehui.bean.ShopComtDataListImageBean;

import java.util.Comparator;

public class UrlComparator implements
		Comparator<ShopComtDataListImageBean> {
	public static final UrlComparator COMPARATOR = new UrlComparator();

	@Override
	public int compare(ShopComtDataListImageBean arg0,
			ShopComtDataListImageBean arg1) {
		// Null beans compare as equal; empty attr_content sorts before non-empty and equal to
		// other empty, so in a stable sort such items keep their order.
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
