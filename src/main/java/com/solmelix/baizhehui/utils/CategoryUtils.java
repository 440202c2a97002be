/*
 * Maps a category string to its index in a fixed array by linear search, returning -1 when absent.
 */
package com.solmelix.baizhehui.utils;

public class CategoryUtils {
	public static String[] categorys = new String[] { "", "surprise", "hot",
			"new", "mature" };

	/**
	 * 获取分类所在位置,未找到返回-1
	 */
	public static int getCatePosition(String cate) {
		for (int i = 0; i < categorys.length; i++) {
			if (categorys[i].equals(cate)) {
				return i;
			}
		}

		return -1;
	}
}
