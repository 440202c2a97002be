package com.solmelix.baizhehui.upload;

import android.content.Context;

import com.solmelix.baizhehui.utils.AccountUtil;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 上传文件: one multipart/form-data POST with every file as a "file" part. It blocks, so it is
 * called from a background thread; it returns the server's reply as text.
 */
public class FileUpload {

	private static final String FILE_PART = "file";

	/**
	 * 上传文件, with names and text fields in the given encoding
	 */
	public static String post(String url, List<File> files, String encoding,
			HttpClientUtil.ProgressListener listener) throws IOException {
		MultipartEntity entity = createEntity(files, encoding);
		return HttpClientUtil.post(url, entity, encoding, listener);
	}

	/**
	 * 上传用户头像: like post, with the user's id and the app client id, as every call sends them
	 */
	public static String postUserIcon(Context context, String url, List<File> files, String encoding,
			HttpClientUtil.ProgressListener listener) throws IOException {
		MultipartEntity entity = createEntity(files, encoding);
		Charset charset = Charset.forName(encoding);
		entity.addPart("c_user_id", new StringBody(nullToEmpty(AccountUtil.getUserId(context)), charset));
		entity.addPart("c_app_client_id", new StringBody(nullToEmpty(AccountUtil.getAppClientId(context)), charset));
		return HttpClientUtil.post(url, entity, encoding, listener);
	}

	private static MultipartEntity createEntity(List<File> files, String encoding) throws IOException {
		Charset charset = Charset.forName(encoding);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, charset);
		for (File file : files) {
			if (!file.isFile()) {
				throw new IOException("No such file: " + file);
			}
			entity.addPart(FILE_PART, new FileBody(file, getMimeType(file)));
		}
		return entity;
	}

	private static String getMimeType(File file) {
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return type == null ? "application/octet-stream" : type;
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
