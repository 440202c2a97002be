/*
 * Describes one ad by its id and its image path, both strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 广告
 */
public class ShopAdDataBean implements Serializable {

	/**
	 * Fixed so serialized ads stay readable after fields are added.
	 */
	private static final long serialVersionUID = 62346L;

	//广告ID
	private String ad_id;
	//图片路径，拼在 Constant.URL_IMAGE 之后
	private String image;

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
