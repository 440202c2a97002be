/*
 * Holds one pair of strings, attr_name and attr_content, and instances serve as the entries of
 * MySpeechDataListBean's images list. Both fields start null, and the setters store values without
 * checks.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MySpeechDataListImageBean implements Serializable {
	private static final long serialVersionUID = 1342L;

	private String attr_name;
	private String attr_content;
	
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
