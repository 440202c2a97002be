/*
 * Callback that passes an edited amount to the implementer as a String.
 */
package com.solmelix.baizhehui.listener;

public interface OnEditAmountListener {
	public void onEditAmount(String amount);
}
