/*
 * Forwards WebView page events to an SdkWebViewInterface and logs each URL on the way. Navigation
 * is always intercepted: shouldOverrideUrlLoading shows the optional dialog, hands the URL to the
 * interface and returns true, so the interface decides what loads. setWebViewInterface must be
 * called before any page event, because every forward dereferences the interface without a null
 * check.
 */
package com.sdk.sunyoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SdkWebViewClient extends WebViewClient {

	private Context context;
	/**
	 * The dialog is optional; it is shown on each intercepted navigation, and nothing in this
	 * class dismisses it.
	 */
	private ProgressDialog dialog;
	private SdkWebViewInterface webViewInterface;

	
	public void setContext(Context context) {
		this.context = context;
	}

	public ProgressDialog getDialog() {
		return dialog;
	}

	public void setDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}
	public SdkWebViewInterface getWebViewInterface() {
		return webViewInterface;
	}

	public void setWebViewInterface(SdkWebViewInterface webViewInterface) {
		this.webViewInterface = webViewInterface;
	}

	/**
	 * Returning true tells the WebView not to load url itself. The page changes only if the
	 * interface loads the URL, as WebActivity does for URLs without the ALIPAY marker.
	 */
	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		super.shouldOverrideUrlLoading(view, url);
		if (this.dialog != null) {
			this.dialog.show();
		}
		Log.i("yang", "shouldOverrideUrlLoading>>>>>>>>>>>>>>>" + url);
		webViewInterface.shouldOverrideUrlLoadingListener(url);
		return true;
	}

	/**
	 * The default handling runs first, and then the error code, description and failing URL go to
	 * the interface. WebActivity uses them to replace the page with a message.
	 */
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		
		webViewInterface.onReceivedErrorListener(errorCode, description, failingUrl);
	}

	/**
	 * The interface is notified before the superclass call, and the same order holds in
	 * onLoadResource and onPageFinished.
	 */
	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		Log.i("yang", "onPageStarted>>>>>>>>>>>>>>>" + url);
		webViewInterface.onPageStartedListener(url, favicon);
		super.onPageStarted(view, url, favicon);
	}

	public void onLoadResource(WebView view, String url) {
		Log.i("yang", "onLoadResource>>>>>>>>>>>>>>>" + url);
		webViewInterface.onLoadResourceListener(url);
		super.onLoadResource(view, url);
	}

	public void onPageFinished(WebView view, String url) {
		Log.i("yang", "onPageFinished>>>>>>>>>>>>>>>" + url);
		webViewInterface.onPageFinishedListener(url);
		super.onPageFinished(view, url);

	}

	/**
	 * This method only logs the key code and leaves the decision to the default implementation.
	 */
	public boolean shouldOverrideKeyEvent(WebView view,
			KeyEvent event) {
		Log.i("yang",
				"shouldOverrideKeyEvent>>>>>>>>>>>>>>>"
						+ event.getKeyCode());
		return super.shouldOverrideKeyEvent(view, event);
	}
}
