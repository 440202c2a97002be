package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 点赞返回 bean
 * <p>
 * Filled by hand in ProDetailParse: isOK and okCount come from the data object.
 */
public class EvaluationOKBean implements Serializable {

	private static final long serialVersionUID = 62314L;

	private String code;
	//是否已点赞
	private String isOK;
	//点赞数
	private String okCount;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsOK() {
		return isOK;
	}

	public void setIsOK(String isOK) {
		this.isOK = isOK;
	}

	public String getOkCount() {
		return okCount;
	}

	public void setOkCount(String okCount) {
		this.okCount = okCount;
	}
}
