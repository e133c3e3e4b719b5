/*
 * Declares the same page-event callbacks as SdkWebViewInterface, except that each one also
 * receives the WebView the event came from.
 */
package com.sdk.sunyoo;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface SdkWebViewClientListener {

	void shouldOverrideUrlLoadingListener(WebView view, String url);

	void onReceivedErrorListener(WebView view, int errorCode,
			String description, String failingUrl);

	void onPageStartedListener(WebView view, String url,
			Bitmap favicon);

	void onLoadResourceListener(WebView view, String url);

	void onPageFinishedListener(WebView view, String url);
}
