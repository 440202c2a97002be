/*
 * Shows the app's dialogs from one lazily created shared instance. Every public method first
 * checks canShow, then builds an AlertDialog whose button handlers call the given listener only
 * when it is non-null. The progress dialog is the only shared state: mProgressDialog and
 * mProgressContext are set together when it is shown and cleared together in closeProgressDialog,
 * so showing it on another screen first closes the earlier one. The download dialog hands the
 * install package to the system DownloadManager and falls back to the browser.
 */
package com.solmelix.baizhehui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.SpellServicePointDataListBean;
import com.solmelix.baizhehui.listener.OnCancelButtonClickListener;
import com.solmelix.baizhehui.listener.OnChoiceServicePointListener;
import com.solmelix.baizhehui.listener.OnClearHistoryListener;
import com.solmelix.baizhehui.listener.OnDialogItemClickListener;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.listener.OnUpdateVersionListener;

/**
 * 对话框工具类：进度框、提示框、确认框和选择框。
 * 同一时间只保留一个进度框，closeProgressDialog 在没有进度框时调用也不会出错。
 */
public class DialogUtils {

	private static final String MSG_LOADING = "加载中...";
	private static final String MSG_NO_LOGIN = "您还没有登录，是否现在登录？";
	private static final String BTN_LOGIN = "登录";
	private static final String BTN_CHOICE = "选择";
	private static final String BTN_DOWNLOAD = "下载";
	private static final String TITLE_SELECT_PIC = "选择图片";
	private static final String MSG_DOWNLOAD = "新版本安装包将在后台下载，下载完成后点击通知栏即可安装。";
	private static final String MSG_DOWNLOAD_START = "开始下载新版本";
	/** 选图对话框的选项：0 相册，1 拍照，调用者按这个顺序处理 */
	private static final String[] SELECT_PIC_ITEMS = new String[] { "相册", "拍照" };
	/**
	 * File name given to the downloaded package inside the app's external Downloads folder.
	 */
	private static final String APK_NAME = "baizhehui.apk";

	/**
	 * Set by the first getInstance call and kept for the life of the process.
	 */
	private static DialogUtils mDialogUtils;
	private ProgressDialog mProgressDialog;
	/** 进度框所属的界面 */
	private Context mProgressContext;

	private DialogUtils() {

	}

	/**
	 * Every caller shares this instance, so a progress dialog opened from one screen can be closed
	 * by another screen's closeProgressDialog.
	 */
	public static DialogUtils getInstance() {
		if (mDialogUtils == null) {
			mDialogUtils = new DialogUtils();
		}
		return mDialogUtils;
	}

	/**
	 * 已经结束的 Activity 不能再弹出对话框，否则会抛出 BadTokenException
	 */
	private boolean canShow(Context context) {
		// A null context has no window to attach a dialog to, so nothing is shown.
		if (context == null) {
			return false;
		}
		// Non-Activity contexts pass this check; only an Activity that is finishing is rejected.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return false;
		}
		return true;
	}

	/**
	 * 显示进度框，提示“加载中...”
	 */
	public void showProgressDialog(Context context) {
		showProgressDialog(context, MSG_LOADING);
	}

	/**
	 * 显示进度框
	 * @param context
	 * @param msgId 提示文字
	 */
	public void showProgressDialog(Context context, int msgId) {
		// getString needs the context, so a null one returns before the resource lookup.
		if (context == null) {
			return;
		}
		showProgressDialog(context, context.getString(msgId));
	}

	private void showProgressDialog(Context context, String message) {
		if (!canShow(context)) {
			return;
		}
		// 同一个界面再次调用只更新文字，换了界面则先关闭旧的进度框
		if (mProgressDialog != null && mProgressDialog.isShowing()
				&& mProgressContext == context) {
			mProgressDialog.setMessage(message);
			return;
		}
		// Closing first means the old dialog's reference is never overwritten while it is still on
		// screen.
		closeProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressContext = context;
		mProgressDialog.setMessage(message);
		// Back can dismiss it but touching outside cannot; a back-dismissed dialog is still
		// handled by closeProgressDialog, which checks isShowing before dismissing.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	/**
	 * 关闭进度框，没有进度框时什么也不做
	 */
	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			try {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (Exception e) {
				// 界面已经销毁时 dismiss 会抛出 IllegalArgumentException，忽略即可
			}
			// Both fields are cleared even when dismiss threw, so the next show always builds a
			// new dialog.
			mProgressDialog = null;
			mProgressContext = null;
		}
	}

	/**
	 * 只有确定按钮的提示框，没有标题
	 */
	public void showOkDialog(Context context, int msgId) {
		if (!canShow(context)) {
			return;
		}
		// A null button listener just closes the dialog when OK is pressed.
		new AlertDialog.Builder(context).setMessage(msgId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 只有确定按钮的提示框
	 */
	public void showOkDialog(Context context, int titleId, int msgId) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(msgId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 只有确定按钮的提示框，内容一般是服务器返回的信息
	 */
	public void showOkDialog(Context context, int titleId, String msg) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 确定/取消对话框，没有标题，确定时回调 listener
	 */
	public void showOkCancelDialog(Context context, int msgId, OnOkButtonClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		// A null title makes the five-argument overload skip setTitle, and a null cancel listener
		// keeps the dialog cancellable with back.
		showOkCancelDialog(context, null, context.getString(msgId), listener, null);
	}

	/**
	 * 确定/取消对话框，确定时回调 listener
	 */
	public void showOkCancelDialog(Context context, int titleId, int msgId,
			OnOkButtonClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		// Like the other short overloads, resource ids are turned into text here and the work is
		// delegated to the five-argument version.
		showOkCancelDialog(context, context.getString(titleId), context.getString(msgId), listener, null);
	}

	/**
	 * 确定/取消对话框，标题是文字（例如商品名）
	 */
	public void showOkCancelDialog(Context context, String title, int msgId,
			OnOkButtonClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		showOkCancelDialog(context, title, context.getString(msgId), listener, null);
	}

	/**
	 * 确定/取消对话框，内容是文字
	 */
	public void showOkCancelDialog(Context context, int titleId, String msg,
			OnOkButtonClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		showOkCancelDialog(context, context.getString(titleId), msg, listener, null);
	}

	/**
	 * 版本更新确认框：确定时回调 onUpdateVersion
	 */
	public void showOkCancelDialog(Context context, int titleId, String msg,
			final OnUpdateVersionListener listener) {
		if (!canShow(context)) {
			return;
		}
		// Cancel only closes; onUpdateVersion runs only after OK.
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(msg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onUpdateVersion();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 确定/取消对话框，两个按钮各自回调。
	 * 传了取消回调时对话框不能按返回键关闭，用户必须二选一。
	 */
	public void showOkCancelDialog(Context context, String title, String msg,
			final OnOkButtonClickListener okListener,
			final OnCancelButtonClickListener cancelListener) {
		if (!canShow(context)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title is left unset, so the dialog has no title bar rather than a blank
		// one.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (okListener != null) {
					okListener.onOkButtonClick();
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cancelListener != null) {
					cancelListener.onCancelButtonClick();
				}
			}
		});
		// Example: with cancelListener null this is setCancelable(true); when false, touching
		// outside is ignored as well as back.
		builder.setCancelable(cancelListener == null);
		builder.show();
	}

	/**
	 * 只有确定按钮且不能取消的对话框，确定时回调 listener，没有标题
	 */
	public void showOkNoCancelDialog(Context context, int msgId, OnOkButtonClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		showOkNoCancelDialog(context, null, context.getString(msgId), listener);
	}

	/**
	 * 只有确定按钮且不能取消的对话框，确定时回调 listener
	 */
	public void showOkNoCancelDialog(Context context, int titleId, int msgId,
			OnOkButtonClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		showOkNoCancelDialog(context, context.getString(titleId), context.getString(msgId), listener);
	}

	/**
	 * Takes text that is already resolved and does not call canShow, since both public callers
	 * check it before getting here.
	 */
	private void showOkNoCancelDialog(Context context, String title, String msg,
			final OnOkButtonClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		// Back and outside touches are ignored, so OK is the only way to close it and the
		// listener, when given, always runs.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onOkButtonClick();
				}
			}
		});
		builder.show();
	}

	/**
	 * 未登录提示框：点“登录”时回调 listener，由调用者打开登录界面
	 */
	public void showNoLoginDialog(Context context, final OnOkButtonClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		// Cancel only closes; anything after choosing login happens through the listener.
		new AlertDialog.Builder(context).setTitle(R.string.dialog_title)
				.setMessage(MSG_NO_LOGIN)
				.setPositiveButton(BTN_LOGIN, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onOkButtonClick();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 清空记录确认框：确定时回调 onClearHistory
	 */
	public void showClearHistoryDialog(Context context, int titleId, int msgId,
			final OnClearHistoryListener listener) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(msgId)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClearHistory();
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 取货方式选择框，选项是 Constant.spell_pickup_type，回调选中的下标
	 */
	public void showItemDialog(Context context, final OnDialogItemClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		// which is the index into Constant.spell_pickup_type, so callers read the choice in that
		// array's order. There is no cancel button, but back still dismisses the list without
		// calling the listener.
		new AlertDialog.Builder(context).setItems(Constant.spell_pickup_type,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onDialogItemClick(dialog, which);
						}
					}
				}).show();
	}

	/**
	 * 选择图片来源：0 相册，1 拍照
	 */
	public void showSelectPicDialog(Context context, final OnDialogItemClickListener listener) {
		if (!canShow(context)) {
			return;
		}
		// which is 0 for the album and 1 for the camera, following SELECT_PIC_ITEMS.
		new AlertDialog.Builder(context).setTitle(TITLE_SELECT_PIC)
				.setItems(SELECT_PIC_ITEMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onDialogItemClick(dialog, which);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 服务网点信息：显示名称、距离、地址和电话，点“选择”时把网点交给 listener
	 */
	public void showServicePointInfoDialog(Context context, final SpellServicePointDataListBean bean,
			final OnChoiceServicePointListener listener) {
		// The message is built from the bean's getters, so a null bean shows nothing.
		if (!canShow(context) || bean == null) {
			return;
		}
		StringBuilder msg = new StringBuilder();
		// The distance line appears only when there is one: with a distance the message has three
		// lines, without it two (address, then phone).
		if (!TextUtils.isEmpty(bean.getDistant())) {
			msg.append(String.format(context.getString(R.string.near_store_distance), bean.getDistant()));
			msg.append("\n");
		}
		msg.append(String.format(context.getString(R.string.near_store_address), bean.getAddress()));
		msg.append("\n");
		msg.append(String.format(context.getString(R.string.near_store_phone), bean.getPhone()));

		// bean is final so the click handler can pass the same object to onChoiceServicePoint.
		new AlertDialog.Builder(context).setTitle(bean.getService_name())
				.setMessage(msg.toString())
				.setPositiveButton(BTN_CHOICE, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onChoiceServicePoint(bean);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 版本更新下载框：确定后交给系统 DownloadManager 在后台下载安装包，
	 * 下载完成后点通知即可安装；地址无法下载时改用浏览器打开。
	 * @param context
	 * @param titleId 标题
	 * @param url 安装包地址
	 */
	public void showDownloadDialog(final Context context, int titleId, final String url) {
		if (!canShow(context)) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(MSG_DOWNLOAD)
				.setPositiveButton(BTN_DOWNLOAD, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Downloading starts only after the user confirms; context and url are
						// final so the handler can use them.
						download(context, url);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void download(Context context, String url) {
		// An empty address cannot be requested, so only an error toast is shown and nothing is
		// queued.
		if (TextUtils.isEmpty(url)) {
			ToastUtils.getInstance().showToast(context, R.string.web_link_error);
			return;
		}
		try {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle(context.getString(R.string.dialog_title_update));
			request.setMimeType("application/vnd.android.package-archive");
			// The notification stays after completion so the user can tap it to open the finished
			// package.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(request);
			// The toast confirms only that the download was queued; completion is reported by the
			// system notification.
			ToastUtils.getInstance().showToast(context, MSG_DOWNLOAD_START);
		} catch (Exception e) {
			// 非 http(s) 地址或系统下载服务不可用
			ResourceUtils.openBrowser(context, url);
		}
	}
}
