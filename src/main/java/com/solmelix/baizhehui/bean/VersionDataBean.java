/*
 * Holds the download address of a new app package as one string, with a plain getter and setter.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class VersionDataBean implements Serializable {

	private static final long serialVersionUID = 62371L;

	//安装包下载地址
	private String pkg_location;

	public String getPkg_location() {
		return pkg_location;
	}

	public void setPkg_location(String pkg_location) {
		this.pkg_location = pkg_location;
	}
}
