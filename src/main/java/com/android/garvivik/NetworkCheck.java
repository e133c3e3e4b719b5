/*
 * Reports whether a connected active network exists, using the system connectivity service; a null
 * context counts as online instead of failing.
 */
package com.android.garvivik;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {
	public static boolean isOnLine(Context context) {
		if (null == context) {
			return true;
		}

		ConnectivityManager cm = (ConnectivityManager) context
		        .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			return true;
		}
		return false;
	}
}
