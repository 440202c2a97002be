/*
 * Wraps a product-detail response as a code string plus a SpellProDetailDataBean payload; both
 * start null, and the setters store whatever they receive, null included.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class SpellProDetailBean  implements Serializable {
	private static final long serialVersionUID = 291L;
	private String code;
	private SpellProDetailDataBean data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public SpellProDetailDataBean getData() {
		return data;
	}
	public void setData(SpellProDetailDataBean data) {
		this.data = data;
	}

}
