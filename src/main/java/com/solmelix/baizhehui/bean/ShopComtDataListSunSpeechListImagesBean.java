/*
 * Holds a name and content string pair for one element of ShopComtDataListSunSpeechListBean's
 * images list, and nothing else; both values read null until set.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class ShopComtDataListSunSpeechListImagesBean implements Serializable {

	private static final long serialVersionUID = 3241l;

	private String attr_content;

	private String attr_name;

	public String getAttr_content() {
		return attr_content;
	}

	public void setAttr_content(String attr_content) {
		this.attr_content = attr_content;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

}
