/*
 * Simple data holder pairing a folder name with its file count.
 */
package com.solmelix.baizhehui.picker;

public class Dir extends Bean {
	/**
	 * 文件夹名称
	 */
	public String name;

	/**
	 * 文件个数
	 */
	public int length;

}
