/*
 * Holds one market location as four String properties plus float coordinates, extending BaseBean,
 * behind plain accessors with no validation.
 */
package com.solmelix.baizhehui.bean;

public class ProDetailMarketDataBean extends BaseBean {
    private static final long serialVersionUID = 98532981L;

    /**
     * distant is text while the coordinates are numbers; nothing here computes it from latitude
     * and longtitude.
     */
    private String distant;

    private String submarket_id;

    private String submarket_name;

    private String parent_region_id;

    /**
     * Float fields default to 0.0f, so a never-set coordinate reads as 0.0, the same as a real
     * zero; float keeps about seven significant digits, so 116.397128 is held only to about
     * 116.39713.
     */
    private float latitude;

    private float longtitude;

    public String getDistant() {
        return distant;
    }

    public void setDistant(String distant) {
        this.distant = distant;
    }

    public String getSubmarket_id() {
        return submarket_id;
    }

    public void setSubmarket_id(String submarket_id) {
        this.submarket_id = submarket_id;
    }

    public String getSubmarket_name() {
        return submarket_name;
    }

    public void setSubmarket_name(String submarket_name) {
        this.submarket_name = submarket_name;
    }

    public String getParent_region_id() {
        return parent_region_id;
    }

    public void setParent_region_id(String parent_region_id) {
        this.parent_region_id = parent_region_id;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(float longtitude) {
        this.longtitude = longtitude;
    }
}
