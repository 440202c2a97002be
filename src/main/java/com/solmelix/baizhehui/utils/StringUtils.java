package com.solmelix.baizhehui.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class StringUtils {

	public static boolean validateStrLength(String str, int min, int max) {
		// getBytes uses the default charset, which is UTF-8 on Android. A negative byte starts the
		// counting of one character and skips the next byte. A three-byte character like 中
		// therefore counts 2, because its third byte is also negative and is counted once.
		byte[] b = str.getBytes();
		int temp_int = 0;
		for (int i = 0; i < b.length; i++) {
			if (b[i] < 0) {
				// 多字节字符跳过下一个字节
				temp_int++;
				i++;
				continue;
			}
			temp_int++;
		}

		if (temp_int < min || temp_int > max) {
			return true;
		}
		return false;
	}

	/**
	 * 验证长度
	 * 
	 * @param s
	 * @param min
	 * @param max
	 * @return
	 */
	public static boolean getWordCount(String s, int min, int max) {
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			// This walks char indices. A BMP character above 255 adds 2, so "ab中" weighs 4. A
			// surrogate pair is visited at both halves and adds 4.
			int ascii = Character.codePointAt(s, i);
			if (ascii >= 0 && ascii <= 255)
				length++;
			else
				length += 2;

		}
		if (length < min || length > max) {
			return true;
		}
		return false;
	}

	/**
	 * 验证长度
	 * 
	 * @param s
	 * @param min
	 * @param max
	 * @return
	 */
	public static boolean getWordCountRegex(String s, int min, int max) {
		// Each character outside 0 to 255 becomes two chars, so "ab中" gives length 4. A
		// supplementary character is matched once here and adds 2.
		int length = s.replaceAll("[^\\x00-\\xff]", "**").length();
		if (length < min || length > max) {
			return true;
		}
		return false;
	}

	/**
	 * 将文本中的http链接设置为可点击
	 * 
	 * @param tv
	 * @param str
	 */
	public static void set_http_text(TextView tv, String str) {
		SpannableString sp = new SpannableString(str);
		// 查找连接
		Map<Integer, Integer> map = search_http_text_pos(str);
		// 依次设置连接
		if (map.size() > 0) {
			Iterator<Integer> ir = map.keySet().iterator();
			while (ir.hasNext()) {
				int start = ir.next();
				int end = map.get(start);
				sp.setSpan(new URLSpan(str.substring(start, end)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(sp);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 查找文本中http链接的起止位置
	 * 
	 * @param str
	 * @return
	 */
	public static Map<Integer, Integer> search_http_text_pos(String str) {
		int start = 0;
		Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
		while (true) {
			start = str.indexOf("http://", start);
			if (start < 0)
				break;
			int end = start;
			for (; end < str.length(); end++) {
				char c = str.charAt(end);
				// 以空格，ascii码从32到126(共计95个字符)外的字符为结束
				if (c == ' ' || c == '\n' || c == '\r' || (c < 32 || c > 126)) {
					break;
				}
			}
			if (end > start) {
				map.put(start, end);
			}
			start += 4;
		}
		return map;
	}

}
