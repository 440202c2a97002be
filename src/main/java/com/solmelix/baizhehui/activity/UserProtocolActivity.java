/*
 * Shows the bundled user agreement page from the app's assets in a WebView, with the back button
 * closing the screen. A WebViewClient keeps a progress bar visible from page start to page finish
 * and refuses any page with a certificate error.
 */
package com.solmelix.baizhehui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;

public class UserProtocolActivity extends BaseActivity {
	private ImageView back;
	private TextView tvTitle;
	private WebView mWebView;
	private ProgressBar mProgressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_protocol);
		initView();
		initData();
		initAction();
		// JavaScript and the client are set before loadUrl so the first load already uses them.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new GenericWebViewClient());
		mWebView.loadUrl("file:///android_asset/html/UserProtocol.html");
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		mWebView = (WebView) findViewById(R.id.webView);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	private void initData() {
		tvTitle.setText(R.string.user_protocol_title);
	}

	private void initAction() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds an explicit Intent with no extras; the page shown is fixed in onCreate.
	 */
	public static Intent createIntent(Context c) {
		final Intent intent = new Intent();
		intent.setClass(c, UserProtocolActivity.class);
		return intent;
	}

	private class GenericWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shown on every page start, including links followed inside the WebView, and hidden
			// again on finish.
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling aborts the load instead of continuing past the certificate error.
			handler.cancel();
		};
	}
}
