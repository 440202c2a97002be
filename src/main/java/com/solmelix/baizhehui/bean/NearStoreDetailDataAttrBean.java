/*
 * Holds one attribute record as seven String properties behind plain accessors, each null until
 * set and never validated or converted.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class NearStoreDetailDataAttrBean implements Serializable {
    private static final long serialVersionUID = 23421L;

    /**
     * Both timestamps are plain text; no format is parsed or enforced.
     */
    private String create_time;

    private String state_time;

    /**
     * ID_ keeps its trailing underscore in the accessor names getID_ and setID_; renaming the
     * field or accessors changes the property name seen by anything that reads it by name, and
     * renaming the field also changes its serialized form.
     */
    private String ID_;

    private String state;

    private String black_board_id;

    private String content;

    private String attr_id;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getState_time() {
        return state_time;
    }

    public void setState_time(String state_time) {
        this.state_time = state_time;
    }

    public String getID_() {
        return ID_;
    }

    public void setID_(String iD_) {
        this.ID_ = iD_;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBlack_board_id() {
        return black_board_id;
    }

    public void setBlack_board_id(String black_board_id) {
        this.black_board_id = black_board_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }
}
