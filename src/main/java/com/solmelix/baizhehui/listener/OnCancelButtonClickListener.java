/*
 * One-method callback with no arguments or result, for a cancel-button click.
 */
package com.solmelix.baizhehui.listener;

public interface OnCancelButtonClickListener {
	public void onCancelButtonClick();
}
