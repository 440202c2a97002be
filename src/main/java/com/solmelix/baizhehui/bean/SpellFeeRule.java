/*
 * Wraps a fee-rule reply as a text code and a list of SpellFeeRuleData entries; neither is set or
 * checked here, so both may be null.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 淘宝拼手续费规则 bean
 */
public class SpellFeeRule implements Serializable {

	private static final long serialVersionUID = 62356L;

	private String code;
	private List<SpellFeeRuleData> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<SpellFeeRuleData> getData() {
		return data;
	}

	public void setData(List<SpellFeeRuleData> data) {
		this.data = data;
	}
}
