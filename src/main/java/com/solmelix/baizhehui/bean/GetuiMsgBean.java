package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 个推消息
 * <p>
 * Parsed from the push payload by GetuiMsgParse and stored by GetuiMsgDao, which also fills
 * addTime when reading rows back.
 */
public class GetuiMsgBean implements Serializable {

	private static final long serialVersionUID = 62319L;

	//消息ID
	private String attr_id;
	//消息标题
	private String attr_name;
	//消息类型
	private String attr_value;
	//关联对象ID
	private String object_id;
	//消息内容
	private String content;
	//推送时间
	private String datetime;
	//入库时间
	private String addTime;

	public String getAttr_id() {
		return attr_id;
	}

	public void setAttr_id(String attr_id) {
		this.attr_id = attr_id;
	}

	public String getAttr_name() {
		return attr_name;
	}

	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}

	public String getAttr_value() {
		return attr_value;
	}

	public void setAttr_value(String attr_value) {
		this.attr_value = attr_value;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
