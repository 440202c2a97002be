/*
 * Describes one district inside a city by its own id, its name and the id of the city above it,
 * all kept as strings.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

/**
 * 城市下属区域
 * <p>
 * parent_region_id is the region_id of the city it belongs to.
 */
public class CityDataSubBean implements Serializable {

	/**
	 * Kept fixed so that serialized districts can still be read after fields are added.
	 */
	private static final long serialVersionUID = 62310L;

	//区域ID
	private String region_id;
	//区域名称
	private String region_name;
	//所属城市ID
	private String parent_region_id;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getParent_region_id() {
		return parent_region_id;
	}

	public void setParent_region_id(String parent_region_id) {
		this.parent_region_id = parent_region_id;
	}
}
