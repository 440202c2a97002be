/*
 * Wraps a reply listing this product's prices at other supermarkets, as a code string and a list
 * of entries, on top of BaseBean.
 */
package com.solmelix.baizhehui.bean;

import java.util.List;

/**
 * 商品详情中其它超市价格 bean
 */
public class ProDetailMarketBean extends BaseBean {

	private static final long serialVersionUID = 62340L;

	private String code;
	private List<ProDetailMarketDataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ProDetailMarketDataBean> getData() {
		return data;
	}

	public void setData(List<ProDetailMarketDataBean> data) {
		this.data = data;
	}
}
