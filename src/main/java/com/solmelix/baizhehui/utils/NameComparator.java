/*
 * Orders group names by String.compareTo, that is by UTF-16 code units, so the order never depends
 * on map iteration; null names sort after every non-null name and two nulls compare equal.
 */
package com.solmelix.baizhehui.utils;

import java.util.Comparator;

/**
 * 分组名称排序（圈子列表的“周边”“论坛”等）。
 * 按字符编码升序，所以“周边”(U+5468) 排在“论坛”(U+8BBA) 前面，顺序固定，不受 HashMap 的键顺序影响。
 */
public class NameComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		if (lhs == null) {
			return rhs == null ? 0 : 1;
		}
		if (rhs == null) {
			return -1;
		}
		return lhs.compareTo(rhs);
	}
}
