/*
 * Holds one store entry as ten String properties behind plain accessors with no validation or
 * conversion, each null until set. Numeric-looking values such as call_count and distant stay
 * text, so any arithmetic or ordering is up to callers, who must parse them and handle null or
 * non-numeric input.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class NearStoreDataListBean implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 90451L;

    private String address;

    private String small_image;

    private String service_name;

    private String phone;

    private String call_count;

    private String service_id;

    private String invite_id;

    private String invite_code;

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getDistant() {
        return distant;
    }

    public void setDistant(String distant) {
        this.distant = distant;
    }

    /**
     * distant is declared after the methods that use it; Java resolves fields regardless of
     * declaration order, so moving it changes nothing.
     */
    private String distant;

    private String logical_pos_type;

    public String getLogical_pos_type() {
        return logical_pos_type;
    }

    public void setLogical_pos_type(String logical_pos_type) {
        this.logical_pos_type = logical_pos_type;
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

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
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
}
