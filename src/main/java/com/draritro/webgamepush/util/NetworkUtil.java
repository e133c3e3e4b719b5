/*
 * Reports whether the device has a usable network and, through a private helper, whether the
 * active connection is Wi-Fi. Both methods ask the system ConnectivityManager for the active
 * network. Any exception is caught and its stack trace printed, and the method then returns its
 * default result.
 */
package com.draritro.webgamepush.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关类
 *
 */
public final class NetworkUtil {
	/**
	 * 判断当前手机是否有网络
	 * @param context 一般传入activity
	 * @return 有可用网络时返回true
	 */
	public static boolean isNetworkAvailable(Context context){
		// Starts true, so an exception thrown before the checks below leaves the method reporting
		// that a network is available.
		boolean ret = true;
    	try{
		    ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if(conn == null){
		    	return false;
		    }
	    	NetworkInfo info = conn.getActiveNetworkInfo();
	    	if(info!=null && info.isAvailable()){
	    		ret = true;
	    	}else{
	    		ret = false;
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
		return ret;
	}
/**
 * 获得当前手机的网络类型
 * @param ctx 一般传入的是activity
 * @return wifi时返回"1"，否则返回"2"
 */
	@SuppressWarnings("unused")
	private static String getNetworkType(Context ctx) {
		// Defaults to "2", which is also what comes back when there is no active network or the
		// lookup throws.
		String type = "2";
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (null != networkInfo) {
				int nType = networkInfo.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					//wifi
					type = "1";
				} else {
					//移动网络
					type = "2";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return type;
	}
}
