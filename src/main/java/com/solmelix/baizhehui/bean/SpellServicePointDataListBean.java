/*
 * Describes one distribution point as text fields: its id, name, address, phone, distance and
 * small-image path, each with a plain getter and setter.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 分货网点
 * <p>
 * distant is the distance as text and may be empty.
 */
public class SpellServicePointDataListBean implements Serializable {

	private static final long serialVersionUID = 62367L;

	//网点ID
	private String service_id;
	//网点名称
	private String service_name;
	//地址
	private String address;
	//电话
	private String phone;
	//距离
	private String distant;
	//小图路径
	private String small_image;

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Check for empty before parsing: Double.parseDouble("") throws NumberFormatException, so an
	 * empty distance needs its own display path.
	 */
	public String getDistant() {
		return distant;
	}

	public void setDistant(String distant) {
		this.distant = distant;
	}

	/**
	 * This is a path, not a full address; whatever loads the image has to join it to a base
	 * address first.
	 */
	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}
}
