package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 淘宝拼帮助页
 * <p>
 * content is the path of the help image, after Constant.URL_IMAGE.
 */
public class SpellHelpDataBean implements Serializable {

	private static final long serialVersionUID = 62358L;

	//帮助图片路径
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
