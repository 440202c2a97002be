/*
 * Holds an ad-detail response: a code string and an AdDetailDataBean payload, serializable through
 * BaseBean.
 */
package com.solmelix.baizhehui.bean;

/**
 * 广告详情
 */
public class AdDetailBean extends BaseBean {

	/**
	 * A fixed serialVersionUID; changing it stops older serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 321L;

	private String code;
	private AdDetailDataBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public AdDetailDataBean getData() {
		return data;
	}

	public void setData(AdDetailDataBean data) {
		this.data = data;
	}

}
