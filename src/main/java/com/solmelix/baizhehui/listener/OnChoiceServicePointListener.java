/*
 * One-method callback that hands the implementer a chosen SpellServicePointDataListBean.
 */
package com.solmelix.baizhehui.listener;

import com.solmelix.baizhehui.bean.SpellServicePointDataListBean;

public interface OnChoiceServicePointListener {
	public void onChoiceServicePoint(SpellServicePointDataListBean servicePoint);
}
