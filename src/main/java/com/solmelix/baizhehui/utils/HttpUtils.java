package com.solmelix.baizhehui.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.solmelix.baizhehui.App;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Posts the app's calls to the server. post adds what every call needs and its callers never put:
 * the user id (the logged-in one, else the temporary one) and the app client id.
 */
public class HttpUtils {

	// Each call gets its own context over the shared one, so calls running at once don't take
	// over each other's connection.
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		client.setTimeout(15000);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		Context context = App.getInstance();
		if (!params.has("c_user_id")) {
			params.put("c_user_id", AccountUtil.getUserId(context));
		}
		if (!params.has("c_app_client_id")) {
			params.put("c_app_client_id", AccountUtil.getAppClientId(context));
		}
		client.post(url, params, handler);
	}

	// 不附加任何参数
	public static void postNoParam(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}

	// 注册
	public static void regist(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		post(url, params, handler);
	}

	// 保存开机信息
	public static void savePoweron(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		postNoParam(url, params, handler);
	}

	// 修改用户名: the caller puts the user id itself
	public static void modifyUname(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		post(url, params, handler);
	}
}
