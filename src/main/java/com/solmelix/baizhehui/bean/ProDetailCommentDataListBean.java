/*
 * Holds one evaluation record as sixteen String properties, extending BaseBean, with each field
 * exposed through a plain getter and setter and nothing validated or converted. Seven numbered
 * slots, app_data1 to app_data7, carry values whose meaning this class does not fix, so readers
 * and writers must agree on which slot holds what.
 */
package com.solmelix.baizhehui.bean;

public class ProDetailCommentDataListBean extends BaseBean {
    /**
     * Serialized data carrying a different value is rejected on deserialization with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 9078561L;

    private String create_time;

    /**
     * The app_data fields are declared out of numeric order while the accessors run from app_data1
     * to app_data7; declaration order affects neither behaviour nor which slot an accessor
     * reaches.
     */
    private String app_data7;

    /**
     * ID_ keeps its trailing underscore in getID_ and setID_; renaming the field or accessors
     * changes the property name seen by anything that looks it up by name.
     */
    private String ID_;

    private String app_data4;

    private String client_id;

    private String eval_obj_id;

    private String app_data3;

    private String state_time;

    private String user_id;

    private String app_data6;

    private String app_data1;

    private String app_data5;

    private String state;

    private String app_data2;

    /**
     * eval_type is free text; nothing limits it to a fixed set of values.
     */
    private String eval_type;

    private String username;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getID_() {
        return ID_;
    }

    public void setID_(String iD_) {
        this.ID_ = iD_;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getEval_obj_id() {
        return eval_obj_id;
    }

    public void setEval_obj_id(String eval_obj_id) {
        this.eval_obj_id = eval_obj_id;
    }

    public String getState_time() {
        return state_time;
    }

    public void setState_time(String state_time) {
        this.state_time = state_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getApp_data1() {
        return app_data1;
    }

    public void setApp_data1(String app_data1) {
        this.app_data1 = app_data1;
    }

    public String getApp_data2() {
        return app_data2;
    }

    public void setApp_data2(String app_data2) {
        this.app_data2 = app_data2;
    }

    public String getApp_data3() {
        return app_data3;
    }

    public void setApp_data3(String app_data3) {
        this.app_data3 = app_data3;
    }

    public String getApp_data4() {
        return app_data4;
    }

    public void setApp_data4(String app_data4) {
        this.app_data4 = app_data4;
    }

    public String getApp_data5() {
        return app_data5;
    }

    public void setApp_data5(String app_data5) {
        this.app_data5 = app_data5;
    }

    public String getApp_data6() {
        return app_data6;
    }

    public void setApp_data6(String app_data6) {
        this.app_data6 = app_data6;
    }

    public String getApp_data7() {
        return app_data7;
    }

    public void setApp_data7(String app_data7) {
        this.app_data7 = app_data7;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEval_type() {
        return eval_type;
    }

    public void setEval_type(String eval_type) {
        this.eval_type = eval_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
