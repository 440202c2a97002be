/*
 * Shows the web page whose URL arrives in the "webUrl" extra inside a WebView with JavaScript
 * enabled, and shows a toast and closes when the URL is empty. A private WebViewClient shows the
 * progress bar while a page loads and hides it when loading ends. On an SSL error it cancels the
 * load.
 */
package com.solmelix.baizhehui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.utils.ToastUtils;

/**
 * 拼商品链接使用webview
 * 
 * 
 */
public class SpellProLinkActivity extends BaseActivity {

	private ImageView back;		//返回
	private TextView tvTitle;
	private WebView mWebView;
    private ProgressBar mProgressBar;
    
    private String webUrl;
	
    /**
     * 外部传递url参数
     */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			webUrl = intent.getStringExtra("webUrl");
		}
		if(TextUtils.isEmpty(webUrl)){
			ToastUtils.getInstance().showDefineToast(this, R.string.web_link_error);
			finish();
		}else{
			// Reuses the user protocol layout; the title is replaced in initData.
			setContentView(R.layout.activity_user_protocol);
			initView();
			initData();
			initAction();
			// JavaScript and the client are set before loadUrl, so the first page load already
			// uses them and gets the progress bar.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new GenericWebViewClient());
			mWebView.loadUrl(webUrl);
		}
    }
    
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		mWebView = (WebView)findViewById(R.id.webView);
		mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
	}

	private void initData() {
		tvTitle.setText(R.string.spell_pro_link_title);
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
	 * The "webUrl" key must match the one read in onCreate.
	 */
	public static Intent createIntent(Context context,String webUrl) {
		Intent intent = new Intent();
		intent.setClass(context, SpellProLinkActivity.class);
		intent.putExtra("webUrl", webUrl);
		return intent;
	}
	
	private class GenericWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgressBar.setVisibility(View.GONE);
		}
		
		@Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the request stops the page from loading on any certificate error, so the
            // page is not shown.
            handler.cancel();
        }
	}
	
}
