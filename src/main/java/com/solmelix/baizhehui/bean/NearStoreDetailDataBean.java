/*
 * Holds the full record for one store: String properties, a nested
 * NearStoreDetailDataBlackBoardBean and a list of NearStoreDetailDataAttrBean entries, each field
 * behind a plain getter and setter pair. Nothing is validated, parsed or derived, and every field
 * is null until its setter runs. Coordinates, counts and priority arrive as text, so callers
 * convert them and must cope with null or unparsable values. Java serialization of an instance
 * also writes blackBoard, the list and every list element, so each of those must be Serializable
 * when non-null.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;
import java.util.List;

public class NearStoreDetailDataBean implements Serializable {
    /**
     * Deserializing data written under a different value fails with InvalidClassException.
     */
    private static final long serialVersionUID = 89451L;

    private String address;

    private String small_image;

    /**
     * latitude and longtitude are text, unlike the float coordinates in ProDetailMarketDataBean;
     * Float.parseFloat on them throws NumberFormatException for non-numeric text and
     * NullPointerException for null.
     */
    private String latitude;

    /**
     * The name is spelled longtitude in the field and in both accessors; JavaBeans introspection
     * pairs getLongtitude and setLongtitude only while both spellings match.
     */
    private String longtitude;

    private String verify_id;

    private String verify_name;

    private String state_time;

    private String service_name;

    private String create_time;

    /**
     * catg_id and catg_name are independent texts, as are logical_pos_type and
     * logical_pos_type_name below; updating one of a pair leaves the other stale unless both
     * setters are called.
     */
    private String catg_id;

    private String region_id;

    /**
     * priority is text, so comparing it as a String orders "10" before "9".
     */
    private String priority;

    private String mobile;

    private String cover_region_name;

    private String catg_name;

    private String phone;

    private String user_id;

    private String district;

    private String logical_pos_type;

    private String logical_pos_type_name;

    private String detail;

    private String city_region_id;

    private String username;

    private String province;

    private String gps_address;

    private String state;

    private String large_image;

    private String service_id;

    /**
     * call_count is text; raising it needs Integer.parseInt, which throws NumberFormatException
     * for null or non-numeric input, then setCall_count with the new String.
     */
    private String call_count;

    private String check_flag;

    private String logo;

    private String summary;

    /**
     * blackBoard stays null when never set, so getBlackBoard().getContent() needs a null check
     * first.
     */
    private NearStoreDetailDataBlackBoardBean blackBoard;

    /**
     * attrs may be null rather than empty; iterate only after a null check.
     */
    private List<NearStoreDetailDataAttrBean> attrs;

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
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

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }

    public String getVerify_name() {
        return verify_name;
    }

    public void setVerify_name(String verify_name) {
        this.verify_name = verify_name;
    }

    public String getState_time() {
        return state_time;
    }

    public void setState_time(String state_time) {
        this.state_time = state_time;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getGps_address() {
        return gps_address;
    }

    public void setGps_address(String gps_address) {
        this.gps_address = gps_address;
    }

    public String getCall_count() {
        return call_count;
    }

    public void setCall_count(String call_count) {
        this.call_count = call_count;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getCheck_flag() {
        return check_flag;
    }

    public void setCheck_flag(String check_flag) {
        this.check_flag = check_flag;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLarge_image() {
        return large_image;
    }

    public void setLarge_image(String large_image) {
        this.large_image = large_image;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLogical_pos_type() {
        return logical_pos_type;
    }

    public void setLogical_pos_type(String logical_pos_type) {
        this.logical_pos_type = logical_pos_type;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getCatg_id() {
        return catg_id;
    }

    public void setCatg_id(String catg_id) {
        this.catg_id = catg_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCover_region_name() {
        return cover_region_name;
    }

    public void setCover_region_name(String cover_region_name) {
        this.cover_region_name = cover_region_name;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCatg_name() {
        return catg_name;
    }

    public void setCatg_name(String catg_name) {
        this.catg_name = catg_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLogical_pos_type_name() {
        return logical_pos_type_name;
    }

    public void setLogical_pos_type_name(String logical_pos_type_name) {
        this.logical_pos_type_name = logical_pos_type_name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCity_region_id() {
        return city_region_id;
    }

    public void setCity_region_id(String city_region_id) {
        this.city_region_id = city_region_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public NearStoreDetailDataBlackBoardBean getBlackBoard() {
        return blackBoard;
    }

    public void setBlackBoard(NearStoreDetailDataBlackBoardBean blackBoard) {
        this.blackBoard = blackBoard;
    }

    public List<NearStoreDetailDataAttrBean> getAttrs() {
        return attrs;
    }

    /**
     * setAttrs keeps the caller's list object and getAttrs hands that same object back, so adding
     * or removing elements through either reference changes what this bean holds.
     */
    public void setAttrs(List<NearStoreDetailDataAttrBean> attrs) {
        this.attrs = attrs;
    }
}
