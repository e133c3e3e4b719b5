/*
 * Lists the page events SdkWebViewClient forwards without the WebView. WebActivity implements them
 * to reload intercepted URLs and to show an error page.
 */
package com.sdk.sunyoo;

import android.graphics.Bitmap;

public interface SdkWebViewInterface {
	
	void shouldOverrideUrlLoadingListener(String url);

	void onReceivedErrorListener(int errorCode, String description, String failingUrl);

	void onPageStartedListener(String url, Bitmap favicon);

	void onLoadResourceListener(String url);

	void onPageFinishedListener(String url);
}
