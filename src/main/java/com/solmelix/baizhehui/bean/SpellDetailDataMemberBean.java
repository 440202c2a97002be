/*
 * Holds one member of a group order as two String properties, a username and a member state name,
 * each read and written through a plain getter and setter with no checks.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 拼单信息中拼单成员信息 Bean
 */
public class SpellDetailDataMemberBean implements Serializable {

	private static final long serialVersionUID = 109L;
	private String username;
	// 会员状态
	private String member_state_name;

	public String getMember_state_name() {
		return member_state_name;
	}

	public void setMember_state_name(String member_state_name) {
		this.member_state_name = member_state_name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
