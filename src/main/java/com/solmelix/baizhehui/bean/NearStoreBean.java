/*
 * Pairs a String code with a NearStoreDataBean payload behind plain accessors; serializing an
 * instance whose data is non-null also serializes that object, so it must itself be Serializable.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class NearStoreBean implements Serializable {
    private static final long serialVersionUID = 90781L;

    private String code;

    private NearStoreDataBean data;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public NearStoreDataBean getData ()
    {
        return data;
    }

    public void setData (NearStoreDataBean data)
    {
        this.data = data;
    }

}
