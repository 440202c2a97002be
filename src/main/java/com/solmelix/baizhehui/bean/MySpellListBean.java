/*
 * Pairs a String code with a MySpellListDataBean payload; both start null and are set and read
 * only through the plain accessors below.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class MySpellListBean implements Serializable {
    private static final long serialVersionUID = 98345791L;

    private String code;

    private MySpellListDataBean data;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public MySpellListDataBean getData ()
    {
        return data;
    }

    public void setData (MySpellListDataBean data)
    {
        this.data = data;
    }

}
