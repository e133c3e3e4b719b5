/*
 * Receives the result text when a payment flow ends, for example "" or "0".
 */
package com.sdk.sunyoo;

public interface SIDispatcherCallback {
	public abstract void onFinished(String result);
}
