/*
 * Gives one shared set of toasts, made lazily on first use through getInstance. One plain system
 * toast and two toasts with a custom layout are reused, so a new message replaces the text of the
 * toast instead of adding another. The bottom toast and the middle toast both show the same
 * inflated view. Text set for one of them therefore changes what the other shows.
 */
package com.solmelix.baizhehui.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelix.baizhehui.R;

public class ToastUtils {
	private static ToastUtils mToastUtils;
	private Toast mToast;
	protected Toast mBotToast, mMidToast;
	/**
	 * The same inflated view and its TextView are given to both mBotToast and mMidToast.
	 * showBotToast and showDefineToast each create them if they are still null.
	 */
	protected View defineView;
	protected TextView defineText;

	public ToastUtils(){
		
	}
	
	public static ToastUtils getInstance() {

		if (mToastUtils == null) {
			mToastUtils = new ToastUtils();
		}
		return mToastUtils;
	}
	
	/**
	 * 此方法用于Toast显示说明：此Toast具有覆盖性，随时只能显示一个Toast。
	 * 
	 * @param context
	 * @param message
	 */
	public void showToast(Context context, String message) {
		if (mToast == null) {
			// The application context of the first call is kept by the toast, and later contexts are ignored.
			mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		}
		// The duration is reset on every call, so this toast is always short.
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setText(message);
		mToast.show();
	}

	/**
	 * 此方法用于Toast显示说明：此Toast具有覆盖性，随时只能显示一个Toast。
	 * 
	 * @param context
	 * @param msgID
	 */
	public void showToast(Context context, int msgID) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		}
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setText(msgID);
		mToast.show();
	}

	/**
	 * 自定义toast,在最底部: 参数:context 上下文,text: 显示的文本
	 */
	public void showBotToast(Context context, String text) {
		// The value 1 equals Toast.LENGTH_LONG. It only takes effect if this call creates
		// mBotToast.
		showBotToast(context, text, 1);
	}

	/**
	 * 自定义toast,在最底部: 参数:context 上下文,text: 显示的文本,duration显示时长(Toast时长常量)
	 */
	public void showBotToast(Context context, String text, int duration) {
		if (defineView == null) {
			// The layout is inflated without a parent, using the application context, so the view
			// doesn't hold on to the caller's context.
			defineView = LayoutInflater.from(context.getApplicationContext()).inflate(
					R.layout.page_define_toast, null);
			defineText = (TextView) defineView.findViewById(R.id.tvToast);
		}

		if (mBotToast == null) {
			mBotToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
			// The duration is set only when the toast is created. If the first call passes 0 and a
			// later call passes 1, the toast stays short.
			mBotToast.setDuration(duration);
			mBotToast.setView(defineView);
		}
		defineText.setText(text);
		mBotToast.show();
	}

	/**
	 * 自定义toast,在最中间: 参数:context 上下文,res:显示的文本资源ID
	 */
	public void showDefineToast(Context context, int resid) {
		showDefineToast(context, resid, 1, Gravity.CENTER);
	}

	/**
	 * 自定义toast,在最中间: 参数:context 上下文,res:显示的文本
	 */
	public void showDefineToast(Context context, String resid) {
		showDefineToast(context, resid, 1, Gravity.CENTER);
	}

	/**
	 * 自定义toast: 参数:context 上下文,res:显示的文本资源ID,gravity显示的位置
	 */
	public void showDefineToast(Context context, int resid, int gravity) {
		showDefineToast(context, resid, 1, gravity);
	}

	/**
	 * 自定义toast: 参数:context 上下文,res: 显示的文本资源ID,duration显示时长(Toast时长常量),gravity显示的位置
	 */

	public void showDefineToast(Context context, int resid, int duration,
			int gravity) {
		// The resource id is resolved to a string here, and then the String overload does the
		// work.
		showDefineToast(context, context.getString(resid), duration, gravity);
	}

	/**
	 * 自定义toast: 参数:context 上下文,res: 显示的文本,duration显示时长(Toast时长常量),gravity显示的位置
	 */
	public void showDefineToast(Context context, String res, int duration,
			int gravity) {
		if (defineView == null) {
			defineView = LayoutInflater.from(context.getApplicationContext()).inflate(
					R.layout.page_define_toast, null);
			defineText = (TextView) defineView.findViewById(R.id.tvToast);
		}
		if (mMidToast == null) {
			mMidToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
			// As with mBotToast, only the duration from the first call is applied. Later duration
			// arguments are ignored.
			mMidToast.setDuration(duration);
			mMidToast.setView(defineView);

		}
		defineText.setText(res);
		// Gravity is applied on every call, unlike duration, so each call can move the middle
		// toast.
		mMidToast.setGravity(gravity, 0, 0);
		mMidToast.show();
	}
}
