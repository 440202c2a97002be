/*
 * One-method callback with no arguments or result, for an OK-button click.
 */
package com.solmelix.baizhehui.listener;

public interface OnOkButtonClickListener {
	public void onOkButtonClick();
}
