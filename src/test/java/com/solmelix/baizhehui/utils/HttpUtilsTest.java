/*
 * Tests of what HttpUtils puts into a POST. Before each test a JDK HttpServer is started on
 * loopback at a free port, and Constant.URL_BASE is pointed at it. send then posts one parameter
 * through HttpUtils and pumps the main looper until the handler answers. It returns the
 * URL-decoded body the server received.
 */
package com.solmelix.baizhehui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solmelix.baizhehui.App;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** What HttpUtils adds to a call, sent to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	private HttpServer server;
	private final AtomicReference<String> received = new AtomicReference<>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/BaiZheHuiService", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				// The body is decoded so the tests can look for plain text such as c_user_id=t-42.
				received.set(URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
			}
			// send asserts this exact reply, which proves onSuccess, not onFailure, ran.
			byte[] body = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		Constant.URL_BASE = "http://127.0.0.1:" + server.getAddress().getPort() + "/BaiZheHuiService";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String send(boolean addParams) throws Exception {
		RequestParams params = new RequestParams();
		params.put("pageNumber", "1");
		final AtomicReference<String> answer = new AtomicReference<>();
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] body) {
				answer.set(new String(body));
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] body, Throwable e) {
				answer.set("failure " + e);
			}
		};
		if (addParams) {
			HttpUtils.post(Constant.URL_BASE + "/mycenter/getMyInfo", params, handler);
		} else {
			HttpUtils.postNoParam(Constant.URL_BASE + "/community/listCommunityByRegion", params, handler);
		}
		// The handler's callbacks reach the test only through the main looper, which Robolectric
		// runs only when idled. The loop idles it every 20 ms for up to 10 s. If no answer comes,
		// answer stays null and the assertEquals below fails.
		long end = System.currentTimeMillis() + 10000;
		while (answer.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("{\"code\":\"0\"}", answer.get());
		return received.get();
	}

	/**
	 * With only tempUserId set, that id goes out as c_user_id along with the default client id.
	 * Once userId is set, it is sent instead of the temporary id.
	 */
	@Test
	public void postAddsUserIdAndClientIdAndReachesServer() throws Exception {
		SpUtil.setInfo(App.getInstance(), "tempUserId", "t-42");
		String body = send(true);
		assertTrue(body, body.contains("pageNumber=1"));
		assertTrue(body, body.contains("c_user_id=t-42"));
		assertTrue(body, body.contains("c_app_client_id=" + Constant.DEFAULT_APP_CLIENT_ID));

		SpUtil.setInfo(App.getInstance(), "userId", "u-7");
		assertTrue(send(true).contains("c_user_id=u-7"));
	}

	@Test
	public void postNoParamAddsNothing() throws Exception {
		// The body must equal the single given parameter exactly, so postNoParam adds no field at
		// all.
		String body = send(false);
		assertEquals("pageNumber=1", body);
		assertFalse(body.contains("c_user_id"));
	}
}
