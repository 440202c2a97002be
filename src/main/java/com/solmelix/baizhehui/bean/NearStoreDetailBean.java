/*
 * Pairs a String code with a NearStoreDetailDataBean payload; the setter stores the given object
 * itself, so later changes to that payload are visible through getData.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class NearStoreDetailBean implements Serializable {
    private static final long serialVersionUID = 90871L;

    private String code;

    private NearStoreDetailDataBean data;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public NearStoreDetailDataBean getData ()
    {
        return data;
    }

    public void setData (NearStoreDetailDataBean data)
    {
        this.data = data;
    }

}
