/*
 * Formats a float as a two-decimal string, rounding half up on its shortest decimal form from
 * String.valueOf; NaN and either infinity give "0.00".
 */
package com.solmelix.baizhehui.utils;

import java.math.BigDecimal;

/**
 * 金额格式化
 */
public class NumberUtil {

	/**
	 * 四舍五入保留两位小数，例如 4 -> "4.00"，3.335 -> "3.34"
	 */
	public static String decimalNumber(float number) {
		if (Float.isNaN(number) || Float.isInfinite(number)) {
			return "0.00";
		}
		return new BigDecimal(String.valueOf(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
