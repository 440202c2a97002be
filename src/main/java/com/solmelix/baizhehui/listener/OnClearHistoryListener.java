/*
 * One-method callback with no arguments or result, for clearing history.
 */
package com.solmelix.baizhehui.listener;

public interface OnClearHistoryListener {
	public void onClearHistory();
}
