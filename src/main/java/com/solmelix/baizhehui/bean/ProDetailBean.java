/*
 * Pairs a String code with a ProDetailDataBean payload and inherits whatever BaseBean provides;
 * both fields are null until their setters run.
 */
package com.solmelix.baizhehui.bean;

public class ProDetailBean extends BaseBean {
    private static final long serialVersionUID = 3928741L;

    private String code;

    private ProDetailDataBean data;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public ProDetailDataBean getData ()
    {
        return data;
    }

    public void setData (ProDetailDataBean data)
    {
        this.data = data;
    }

}
