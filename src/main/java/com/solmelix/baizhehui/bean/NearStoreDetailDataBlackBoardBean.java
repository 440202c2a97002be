/*
 * Holds one board entry as six String properties behind plain accessors, each null until set, with
 * no validation.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class NearStoreDetailDataBlackBoardBean implements Serializable {
    /**
     * Unlike the other beans here it uses 1L; deserialization checks only that the stored and
     * current values match, so changing it breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private String create_time;

    private String state_time;

    /**
     * service_id is plain text and nothing ties it to the owning NearStoreDetailDataBean's
     * service_id; keeping the two equal is up to the code that fills them.
     */
    private String service_id;

    private String state;

    private String black_board_id;

    private String content;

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

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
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
}
