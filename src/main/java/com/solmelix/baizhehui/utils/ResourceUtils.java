/*
 * Static helpers shared by screens. The cache checks turn a stored millisecond timestamp into an
 * age and compare it with CACHE_TIME. The intent helpers (call, SMS, browser) all launch through
 * one private startActivity, so a missing handler or a denied permission ends in the same toast.
 * The image-path helpers join paths with ";" into one string and split that string back into Photo
 * objects, so getUploadImagePaths or getResendImagePaths output can be fed to getResendImageList.
 */
package com.solmelix.baizhehui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CacheBean;
import com.solmelix.baizhehui.bean.MySpeechDataListImageBean;
import com.solmelix.baizhehui.picker.Photo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具：缓存时间、打电话、发短信、打开浏览器、图片路径拼接等。
 */
public class ResourceUtils {

	/** 缓存有效时长：30 分钟（毫秒） */
	public static final long CACHE_TIME = 30 * 60 * 1000L;

	/** 多张图片路径之间的分隔符：image1;image2;image3 */
	private static final String IMAGE_SEPARATOR = ";";

	/**
	 * 缓存的添加时间（CacheDao 存的毫秒数）距离现在的时长，时间无效时返回 -1
	 */
	private static long getCacheAge(String addTime) {
		if (TextUtils.isEmpty(addTime)) {
			return -1;
		}
		try {
			// Trimmed before parsing so stray whitespace around the stored number does not count
			// as invalid; any other non-numeric text falls into the -1 branch.
			long time = Long.parseLong(addTime.trim());
			// A timestamp later than now gives a negative age, which calculateTime treats the same
			// as an unparseable time.
			return System.currentTimeMillis() - time;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 缓存是否还在有效期内（CACHE_TIME 以内），有效时可以直接使用缓存
	 * @param addTime 缓存的添加时间，毫秒数
	 * @return
	 */
	public static boolean calculateTime(String addTime) {
		long age = getCacheAge(addTime);
		// Example: stored 10 minutes ago gives age 600000, which is within 1800000, so the cache
		// is used; exactly 30 minutes still counts as valid, and -1 (invalid) counts as expired.
		return age >= 0 && age <= CACHE_TIME;
	}

	/**
	 * 缓存是否已经过期（超过 CACHE_TIME），过期时需要重新请求；时间无效也算过期
	 * @param addTime 缓存的添加时间，毫秒数
	 * @return
	 */
	public static boolean isOvertime(String addTime) {
		return !calculateTime(addTime);
	}

	/**
	 * 是否有可用的缓存内容
	 */
	public static boolean isHasCache(CacheBean cache) {
		return cache != null && !TextUtils.isEmpty(cache.getContent());
	}

	/**
	 * 拨打电话：有打电话权限时直接拨出，否则打开拨号界面
	 */
	public static void callPhone(Context context, String phone) {
		if (context == null || TextUtils.isEmpty(phone)) {
			return;
		}
		// ACTION_CALL dials straight away, but only with CALL_PHONE granted; otherwise ACTION_DIAL
		// just fills in the number and the user presses call.
		Uri uri = Uri.parse("tel:" + phone.trim());
		Intent intent;
		if (context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			intent = new Intent(Intent.ACTION_CALL, uri);
		} else {
			intent = new Intent(Intent.ACTION_DIAL, uri);
		}
		startActivity(context, intent);
	}

	/**
	 * 打开短信编辑界面，内容为 msg，收件人由用户选择
	 */
	public static void sendMessage(Context context, String msg) {
		if (context == null) {
			return;
		}
		// "smsto:" with no number leaves the recipient blank; the text goes in through the
		// "sms_body" extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", msg);
		startActivity(context, intent);
	}

	/**
	 * 用浏览器打开网址
	 */
	public static void openBrowser(Context context, String url) {
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			ToastUtils.getInstance().showToast(context, R.string.web_link_error);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
		startActivity(context, intent);
	}

	/**
	 * Every intent helper here goes through this method so the new-task flag and the failure toast
	 * are applied the same way.
	 */
	private static void startActivity(Context context, Intent intent) {
		// Starting an activity from a non-Activity context (application or service) needs
		// FLAG_ACTIVITY_NEW_TASK or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.getInstance().showToast(context, R.string.web_link_error);
		} catch (SecurityException e) {
			ToastUtils.getInstance().showToast(context, R.string.web_link_error);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInputFromWindow(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// The window token of any view in the window is enough to hide the keyboard, so the decor
		// view stands in when nothing has focus.
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 隐藏手机号中间四位，例如 13812345678 显示为 138****5678
	 */
	public static String hideMobileNumber(String phone) {
		if (phone == null) {
			return "";
		}
		String number = phone.trim();
		// Shorter input is returned trimmed but unmasked.
		if (number.length() < 11) {
			return number;
		}
		// Keeps characters 0-2 and everything from index 7, replacing indexes 3-6; "13812345678"
		// becomes "138" + "****" + "5678".
		return number.substring(0, 3) + "****" + number.substring(7);
	}

	/**
	 * 是否是网络地址（http:// 或 https:// 开头）
	 */
	public static boolean isHttpUrl(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		String lower = path.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/**
	 * 是否安装了微信
	 */
	public static boolean isWechatInstall(Context context) {
		return context != null && WXAPIFactory.createWXAPI(context, Constant.WX_APP_ID).isWXAppInstalled();
	}

	/**
	 * 四舍五入保留一位小数，例如 1.46 -> 1.5
	 */
	public static double round(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// Rounds the decimal string rather than the binary double, so 1.45 is seen as 1.45 and
		// gives 1.5. NaN and infinity are returned unchanged.
		return new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 把要上传的图片拼成 image1;image2;image3 保存，没有图片时返回空字符串
	 */
	public static String getUploadImagePaths(List<Photo> photos) {
		StringBuilder sb = new StringBuilder();
		if (photos != null) {
			for (Photo photo : photos) {
				// Null photos and empty paths are skipped, so the result never has empty segments
				// between separators.
				if (photo == null || TextUtils.isEmpty(photo.imgPath)) {
					continue;
				}
				// A separator only goes before the second and later paths, so there is no leading
				// or trailing ";".
				if (sb.length() > 0) {
					sb.append(IMAGE_SEPARATOR);
				}
				sb.append(photo.imgPath);
			}
		}
		return sb.toString();
	}

	/**
	 * 把发送失败的发言图片拼成 image1;image2;image3，用于重新发送
	 */
	public static String getResendImagePaths(List<MySpeechDataListImageBean> images) {
		StringBuilder sb = new StringBuilder();
		if (images != null) {
			for (MySpeechDataListImageBean image : images) {
				if (image == null || TextUtils.isEmpty(image.getAttr_content())) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(IMAGE_SEPARATOR);
				}
				sb.append(image.getAttr_content());
			}
		}
		return sb.toString();
	}

	/**
	 * 把 image1;image2;image3 还原成图片列表，用于重新发送
	 */
	public static List<Photo> getResendImageList(String images) {
		List<Photo> photos = new ArrayList<Photo>();
		// Null or empty input gives an empty, mutable list rather than null.
		if (TextUtils.isEmpty(images)) {
			return photos;
		}
		// ";" is not special in a regex, so split breaks on each literal semicolon; empty segments
		// from ";;" or a leading ";" are skipped, and split already drops trailing empty ones.
		for (String path : images.split(IMAGE_SEPARATOR)) {
			if (TextUtils.isEmpty(path)) {
				continue;
			}
			Photo photo = new Photo();
			photo.imgPath = path;
			photos.add(photo);
		}
		return photos;
	}
}
