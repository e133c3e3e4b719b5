package com.garvivik.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 游戏内打开网页：显示 intent 中 "url" 指定的页面
public class WebBaseActivity extends Activity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本界面打开
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		String url = getIntent().getStringExtra("url");
		if (url != null && url.length() > 0) {
			mWebView.loadUrl(url);
		}
	}
}
