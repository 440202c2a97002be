package com.solmelix.baizhehui.picker;

/**
 * Base of the picker's entries. Its fields are public and are set directly.
 */
public class Bean {
	/**
	 * 在存储卡上的路径
	 */
	public String path;

}
