/*
 * Callback receiving the DialogInterface and the int index of the clicked item.
 */
package com.solmelix.baizhehui.listener;

import android.content.DialogInterface;

public interface OnDialogItemClickListener {
	public void onDialogItemClick(DialogInterface dialog, int which);
}
