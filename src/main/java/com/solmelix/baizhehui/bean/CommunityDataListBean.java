/*
 * Holds one community record: ids and names for the community, its circle, region and city region,
 * an address, a street, a remark, coordinates and a distian value. Everything is a String, so any
 * numeric use such as distance math needs parsing by the caller. One constructor fills five core
 * fields and leaves the rest null.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class CommunityDataListBean implements Serializable {

	private static final long serialVersionUID = 9761L;
	private String circle_id;
	private String community_name;
	private String community_addr;
	private String latitude;
	/**
	 * Latitude and longtitude are kept as text, not numbers.
	 */
	private String longtitude;
	private String region_id;
	private String remark;
	private String street_name;
	private String city_region_name;
	private String community_id;
	private String region_name;
	private String city_region_id;
	private String circle_name;
	/**
	 * No-argument constructor that leaves every field null, for callers that fill the bean through
	 * its setters.
	 */
	public CommunityDataListBean() {	
		
	}
	/**
	 * The arguments come in the order id, name, latitude, longtitude, region id. For example
	 * ("12", "Park", "30.1", "120.2", "5") sets only those five fields, and the address, names and
	 * circle fields stay null.
	 */
	public CommunityDataListBean(String communityId ,String communityName ,String lat  , String longti ,
			String regionId) {
		this.community_name = communityName;
		this.community_id = communityId;
		this.latitude = lat;
		this.longtitude = longti;
		this.region_id=regionId;
	}
	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getCommunity_addr() {
		return community_addr;
	}

	public void setCommunity_addr(String community_addr) {
		this.community_addr = community_addr;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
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

	public String getStreet_name() {
		return street_name;
	}

	public void setStreet_name(String street_name) {
		this.street_name = street_name;
	}

	public String getCity_region_name() {
		return city_region_name;
	}

	public void setCity_region_name(String city_region_name) {
		this.city_region_name = city_region_name;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	/**
	 * Declared after several accessors and never set by either constructor, so it is null until
	 * setDistian is called.
	 */
	private String distian;

	public String getDistian() {
		return distian;
	}

	public void setDistian(String distian) {
		this.distian = distian;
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

}
