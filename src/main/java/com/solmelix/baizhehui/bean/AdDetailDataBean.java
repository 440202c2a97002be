package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 广告详情 data
 * <p>
 * Filled by fastjson from the data object of the ad detail reply.
 */
public class AdDetailDataBean implements Serializable {

	private static final long serialVersionUID = 62301L;

	//标题
	private String title;
	//图片路径，拼在 Constant.URL_IMAGE 之后
	private String image;
	//简介（后台字段即如此拼写）
	private String decription;
	//详情，HTML 文本
	private String detail;
	//网页内容
	private String html;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDecription() {
		return decription;
	}

	public void setDecription(String decription) {
		this.decription = decription;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
}
