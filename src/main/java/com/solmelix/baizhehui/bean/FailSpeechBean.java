/*
 * Keeps the author id, text, image paths, target forum id and name, and a stored time for one post
 * that failed to send, every value a string as it sits in the table row.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 发言失败表的一行
 * <p>
 * Written and read by FailSpeechDao. images holds the local image paths as one string.
 */
public class FailSpeechBean implements Serializable {

	/**
	 * Fixed so that serialized copies of a row stay readable when fields are added.
	 */
	private static final long serialVersionUID = 62315L;

	//记录ID
	private String autoId;
	//用户ID
	private String userId;
	//发言内容
	private String content;
	//图片路径
	private String images;
	//论坛ID
	private String inst_id;
	//论坛名称
	private String inst_name;
	//添加时间
	private String addTime;

	public String getAutoId() {
		return autoId;
	}

	public void setAutoId(String autoId) {
		this.autoId = autoId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns all paths joined in one string; a caller that needs them one by one must split it
	 * with whatever separator the writer used.
	 */
	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getInst_id() {
		return inst_id;
	}

	public void setInst_id(String inst_id) {
		this.inst_id = inst_id;
	}

	public String getInst_name() {
		return inst_name;
	}

	public void setInst_name(String inst_name) {
		this.inst_name = inst_name;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
