/*
 * Notified when an HTTP request is cancelled or answers with response text.
 */
package com.sdk.sunyoo;

public interface SdkHttpListener {
	void onCancelled();
	
	void onResponse(String result);
}
