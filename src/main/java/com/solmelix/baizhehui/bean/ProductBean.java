/*
 * Pairs a String code with a ProductDataBean payload behind plain accessors; Java serialization of
 * an instance also writes a non-null data object, which then must be Serializable.
 */
package com.solmelix.baizhehui.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {
    private static final long serialVersionUID = 90341L;

    private String code;

    private ProductDataBean data;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public ProductDataBean getData ()
    {
        return data;
    }

    public void setData (ProductDataBean data)
    {
        this.data = data;
    }

}
