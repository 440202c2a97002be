/*
 * Walks a folder and everything beneath it, adds up the byte length of each file, and renders the
 * total with the largest binary unit (steps of 1024) it reaches.
 */
package com.solmelix.baizhehui.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件夹大小
 */
public class FileSizeUtil {

	private static final long KB = 1024;
	private static final long MB = KB * 1024;
	private static final long GB = MB * 1024;

	/**
	 * 文件夹（含子文件夹）的大小，按大小换算成 B、KB、MB、GB，例如 "12.35MB"；文件夹不存在时为 "0B"
	 * @param path 文件夹路径
	 */
	public static String getDirSizeToG(String path) {
		long size = 0;
		if (path != null) {
			size = getSize(new File(path));
		}
		return formatSize(size);
	}

	private static long getSize(File file) {
		// A path that does not exist counts as zero, so a missing folder gives "0B".
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles returns null for a directory it cannot read; such a folder adds nothing
		// instead of failing.
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	private static String formatSize(long size) {
		// Locale.US keeps the decimal point a dot on any device. Example: 1536 bytes is at least
		// KB and below MB, so 1536 / 1024 = 1.5 prints as "1.50KB"; below 1024 the count is
		// printed whole.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		if (size < KB) {
			return size + "B";
		} else if (size < MB) {
			return df.format((double) size / KB) + "KB";
		} else if (size < GB) {
			return df.format((double) size / MB) + "MB";
		} else {
			return df.format((double) size / GB) + "GB";
		}
	}
}
