/*
 * Alert dialog with a single numeric input. The constructor sets the optional title, the initial
 * amount with the cursor at its end, OK and Cancel buttons and an open keyboard. On OK, onClick
 * trims the input and passes it to the listener, which may be set any time before the click; empty
 * input or no listener means no callback.
 */
package com.solmelix.baizhehui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.solmelix.baizhehui.listener.OnEditAmountListener;

/**
 * 输入数量的对话框: 确定时把输入的数字交给OnEditAmountListener, 没有输入时不回调.
 */
public class EditAmountDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final EditText etAmount;
	private OnEditAmountListener listener;

	/**
	 * @param context
	 * @param title 标题, 为空时不显示
	 * @param amount 输入框里的初始数量, 可以为空
	 */
	public EditAmountDialog(Context context, String title, String amount) {
		super(context);
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		etAmount = new EditText(context);
		// TYPE_CLASS_NUMBER with no flags accepts digits only, so no sign or decimal point can be
		// typed.
		etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
		etAmount.setSingleLine(true);
		if (!TextUtils.isEmpty(amount)) {
			etAmount.setText(amount);
			etAmount.setSelection(amount.length());
		}
		// 16dp converted to pixels, used as spacing on the left, top and right of the input.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setView(etAmount, padding, padding, padding, 0);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		// A null listener means Cancel only dismisses the dialog, so onClick here is only reached
		// through OK.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		// 弹出时直接显示键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public void setListener(OnEditAmountListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String amount = etAmount.getText().toString().trim();
		if (listener != null && !TextUtils.isEmpty(amount)) {
			listener.onEditAmount(amount);
		}
	}
}
