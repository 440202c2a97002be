/*
 * Describes one city by id and name and holds its districts as a nested list, forming the second
 * level of the city-list reply.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市
 */
public class CityDataBean implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 62309L;

	//城市ID
	private String region_id;
	//城市名称
	private String region_name;
	//下属区域
	private List<CityDataSubBean> sunRegion;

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

	public List<CityDataSubBean> getSunRegion() {
		return sunRegion;
	}

	public void setSunRegion(List<CityDataSubBean> sunRegion) {
		this.sunRegion = sunRegion;
	}
}
