/*
 * One-method callback with no arguments or result, invoked to start a version update.
 */
package com.solmelix.baizhehui.listener;

public interface OnUpdateVersionListener {
	/**
	 * Update version
	 */
	public void onUpdateVersion();
}
