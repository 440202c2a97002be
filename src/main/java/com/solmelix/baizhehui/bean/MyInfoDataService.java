/*
 * Describes the user's store by id and name together with an invite id and invite code, every
 * value held as a string.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 我的店铺（服务网点）
 * <p>
 * Nested in MyInfoData as my_service; null for a user without a store.
 */
public class MyInfoDataService implements Serializable {

	/**
	 * Fixed so that serialized stores stay readable when fields are added.
	 */
	private static final long serialVersionUID = 62328L;

	//店铺ID
	private String service_id;
	//店铺名称
	private String service_name;
	//邀请ID
	private String invite_id;
	//邀请码
	private String invite_code;

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getInvite_id() {
		return invite_id;
	}

	public void setInvite_id(String invite_id) {
		this.invite_id = invite_id;
	}

	/**
	 * Kept as text, so a code with leading zeros keeps them.
	 */
	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}
}
