/*
 * Builds timestamped JPEG file names, checks that external storage is mounted, turns a file or
 * content Uri into a filesystem path through the MediaStore _data column, and writes a Bitmap as a
 * JPEG into an upload folder. The name builders share getTimeName, whose millisecond field keeps
 * names made within one second apart. getPath leaves the query to getDataColumn, and saveFile
 * settles on a directory before it writes anything.
 */
package com.solmelix.baizhehui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具：图片文件名、SD 卡判断、Uri 转路径、保存图片
 */
public class FileUtil {

	private static String getTimeName() {
		// The pattern gives year, month and day, then hour, minute and second, then milliseconds,
		// separated by underscores.
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
	}

	/**
	 * 拍照图片的名称（发言、评论、店铺图片），例如 IMG_20150601_093000_123.jpg
	 */
	public static String creatImageFileName() {
		return "IMG_" + getTimeName() + ".jpg";
	}

	/**
	 * 拍照头像的名称，例如 CAMERA_20150601_093000_123.jpg
	 */
	public static String creatPickCameraImageFileName() {
		return "CAMERA_" + getTimeName() + ".jpg";
	}

	/**
	 * 裁剪后要上传的图片文件名，例如 20150601_093000_123.jpg
	 */
	public static String createFileName() {
		return getTimeName() + ".jpg";
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 把 Uri 转成文件路径，取不到时返回 null（调用者再用 uri.getPath()）
	 */
	public static String getPath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A file Uri already holds the path.
		if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		// Any other scheme has no local path to look up.
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		// 相册文档，形如 content://com.android.providers.media.documents/document/image:12
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// The document id has the form type:id; only image documents map to a row of the
			// external images table, selected by that id.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if (split.length == 2 && "image".equals(split[0])) {
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			}
			return null;
		}
		// Other content Uris are asked directly for their _data column.
		return getDataColumn(context, uri, null, null);
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// moveToFirst is false when no row matched, and getColumnIndex returns -1 when the
			// provider has no such column; both end in null.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			// 没有 _data 列或没有读取权限
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 把图片以 JPEG 保存到上传目录（Constant.DIR_UPLOAD_IMAGE），SD 卡不可写时存到应用自己的目录
	 * @return 文件路径，保存失败时返回空字符串
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		if (bitmap == null || TextUtils.isEmpty(fileName)) {
			return "";
		}
		File dir = null;
		// The shared upload folder is used when storage is mounted and the folder exists or can be
		// created.
		if (hasSdcard()) {
			dir = new File(Constant.DIR_UPLOAD_IMAGE);
			if (!dir.exists() && !dir.mkdirs()) {
				dir = null;
			}
		}
		// If there is no shared folder or it is not writable, the app's external picupload folder
		// is used, or a picupload folder in the cache when external storage is unavailable. With a
		// null context no fallback is tried.
		if ((dir == null || !dir.canWrite()) && context != null) {
			dir = context.getExternalFilesDir("picupload");
			if (dir == null) {
				dir = new File(context.getCacheDir(), "picupload");
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		if (dir == null) {
			return "";
		}
		File file = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting; compress returning false means the file
			// holds no usable image, reported as "".
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return "";
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return "";
		} finally {
			// Runs on every return path, failures included; an error while closing is ignored
			// because the result is already decided.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
