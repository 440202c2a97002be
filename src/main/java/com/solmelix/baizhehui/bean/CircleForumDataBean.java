/*
 * Holds one entry of the circle and forum list: forum name, logo, inst_id, forum_right and the
 * circle's name. It is serializable through CircleBaseBean, and all values are plain Strings with
 * getters and setters.
 */
package com.solmelix.baizhehui.bean;

/**
 * 圈子和论坛列表
 */
public class CircleForumDataBean extends CircleBaseBean {

	private static final long serialVersionUID = 331L;

	private String forum_name;
	private String logo;
	private String inst_id;
	private String forum_right;
	/**
	 * The accessors for circle_name come before the field's declaration; Java permits this, since
	 * field order does not affect access.
	 */
	public String getCircle_name() {
		return circle_name;
	}

	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	private String circle_name;

	public String getForum_name() {
		return forum_name;
	}

	public void setForum_name(String forum_name) {
		this.forum_name = forum_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getInst_id() {
		return inst_id;
	}

	public void setInst_id(String inst_id) {
		this.inst_id = inst_id;
	}

	public String getForum_right() {
		return forum_right;
	}

	public void setForum_right(String forum_right) {
		this.forum_right = forum_right;
	}
}
