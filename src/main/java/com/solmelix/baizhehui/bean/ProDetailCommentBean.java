/*
 * Pairs a String code with a ProDetailCommentDataBean payload behind plain accessors; getData
 * returns the exact object last set, or null if none was.
 */
package com.solmelix.baizhehui.bean;

public class ProDetailCommentBean extends BaseBean {
    private static final long serialVersionUID = 8732481L;

    private String code;

    private ProDetailCommentDataBean data;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public ProDetailCommentDataBean getData ()
    {
        return data;
    }

    public void setData (ProDetailCommentDataBean data)
    {
        this.data = data;
    }

}
