/*
 * Wraps a service-point response as a code string plus a SpellServicePointDataBean payload; both
 * start null, and the setters store whatever they receive, null included.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 淘宝拼服务点bean类
 *
 */
public class SpellServicePointBean implements Serializable {

	private static final long serialVersionUID = 341L;
	private String code;
	private SpellServicePointDataBean data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public SpellServicePointDataBean getData() {
		return data;
	}
	public void setData(SpellServicePointDataBean data) {
		this.data = data;
	}
}
