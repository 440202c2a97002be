package com.solmelix.baizhehui.upload;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends a POST with Apache HttpClient and reports, while the body is written, how much of it has
 * gone out.
 */
public class HttpClientUtil {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int SO_TIMEOUT = 60000;

	/**
	 * 上传进度: cumulative gets the bytes written so far, progress the percentage (0 to 100) each
	 * time it changes. Both are called on the uploading thread.
	 */
	public interface ProgressListener {
		public void cumulative(long num);

		public void progress(int progress);
	}

	/**
	 * POST the entity to url and return the server's body, read with the given encoding. A status
	 * other than 200 is an IOException.
	 */
	static String post(String url, HttpEntity entity, String encoding, ProgressListener listener)
			throws IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new ProgressEntity(entity, listener));
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), encoding);
			if (status != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			return body;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 写出时计数的请求体
	 */
	private static class ProgressEntity extends HttpEntityWrapper {
		private final ProgressListener listener;

		ProgressEntity(HttpEntity entity, ProgressListener listener) {
			super(entity);
			this.listener = listener;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			super.writeTo(out == null || listener == null ? out : new CountingOutputStream(out, getContentLength(), listener));
		}
	}

	private static class CountingOutputStream extends FilterOutputStream {
		private final long total;
		private final ProgressListener listener;
		private long transferred = 0;
		private int lastProgress = -1;

		CountingOutputStream(OutputStream out, long total, ProgressListener listener) {
			super(out);
			this.total = total;
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			count(len);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			count(1);
		}

		private void count(int len) {
			transferred += len;
			listener.cumulative(transferred);
			// The length is unknown (-1) for a body without one; then only bytes are told.
			if (total > 0) {
				int progress = (int) Math.min(100, transferred * 100 / total);
				if (progress != lastProgress) {
					lastProgress = progress;
					listener.progress(progress);
				}
			}
		}
	}
}
