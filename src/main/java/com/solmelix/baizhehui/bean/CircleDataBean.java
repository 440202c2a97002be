/*
 * Plain holder for a circle record: its id and name, the region it sits in, that region's
 * city-level id and name, and a remark. Every field is a String with a matching getter and setter
 * and no checks. Fields never set stay null.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class CircleDataBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 9651L;

	private String circle_id;
	private String region_id;
	private String remark;
	private String region_name;
	/**
	 * The city-level region pair is stored apart from region_id and region_name, so both levels
	 * can be read.
	 */
	private String city_region_id;
	private String city_region_name;
	private String circle_name;

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getCity_region_id() {
		return city_region_id;
	}

	public void setCity_region_id(String city_region_id) {
		this.city_region_id = city_region_id;
	}

	public String getCircle_name() {
		return circle_name;
	}

	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	public String getCity_region_name() {
		return city_region_name;
	}

	public void setCity_region_name(String city_region_name) {
		this.city_region_name = city_region_name;
	}
}
