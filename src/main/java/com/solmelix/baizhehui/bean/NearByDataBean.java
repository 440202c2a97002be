package com.solmelix.baizhehui.bean;

/**
 * 附近首页条目（商家分类）
 * <p>
 * Extends CircleBaseBean so it can sit in the circle page's grid beside the forums.
 */
public class NearByDataBean extends CircleBaseBean {

	private static final long serialVersionUID = 62334L;

	//分类ID
	private String catg_id;
	//分类名称
	private String catg_name;
	//图标路径
	private String logo;

	public String getCatg_id() {
		return catg_id;
	}

	public void setCatg_id(String catg_id) {
		this.catg_id = catg_id;
	}

	public String getCatg_name() {
		return catg_name;
	}

	public void setCatg_name(String catg_name) {
		this.catg_name = catg_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
