/*
 * Maps the product list, market list and category responses onto their beans, each with one
 * fastjson call and no second org.json pass. Each method returns null for null or empty text, and
 * also for any exception during parsing, after printing the stack trace.
 */
package com.solmelix.baizhehui.logic;

import com.alibaba.fastjson.JSON;
import com.solmelix.baizhehui.bean.CategoryBean;
import com.solmelix.baizhehui.bean.ProMarketBean;
import com.solmelix.baizhehui.bean.ProductBean;

/**
 * 商品相关
 */
public class ProductParse {

    /**
     * 商品列表
     */
    public static ProductBean parseProducts(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        ProductBean bean = new ProductBean();
        try {
            // Nested fields are filled only as far as fastjson can map them from the bean class's
            // declared types.
            bean = JSON.parseObject(json, ProductBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse exception yields null, so callers cannot tell malformed JSON from empty
            // input.
            bean = null;
        }
        return bean;
    }

    /**
     * 市场列表
     */
    public static ProMarketBean parseMarkets(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        ProMarketBean bean = new ProMarketBean();
        try {
            bean = JSON.parseObject(json, ProMarketBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * 分类列表
     */
    public static CategoryBean parseCategory(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        CategoryBean bean = new CategoryBean();
        try {
            bean = JSON.parseObject(json, CategoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }
}
