/*
 * Holds the two image paths returned after a shop icon upload, one for the large image and one for
 * the small, as strings with no checks.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 店铺头像上传返回的图片路径
 */
public class StoreIconUploadDataBean implements Serializable {

	private static final long serialVersionUID = 62369L;

	//大图路径
	private String large_image;
	//小图路径
	private String small_image;

	public String getLarge_image() {
		return large_image;
	}

	public void setLarge_image(String large_image) {
		this.large_image = large_image;
	}

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
}
