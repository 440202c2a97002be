package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * JSON 缓存表的一行
 * <p>
 * Written and read by CacheDao. addTime is the epoch milliseconds as text.
 */
public class CacheBean implements Serializable {

	private static final long serialVersionUID = 62302L;

	//缓存的key，见 Cache
	private String cacheKey;
	//缓存的 JSON 文本
	private String content;
	//添加时间（毫秒）
	private String addTime;

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
