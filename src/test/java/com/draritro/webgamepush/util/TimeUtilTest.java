/*
 * Logs the day bounds and a formatted timestamp produced by PrefUtil's static time helpers, so
 * they can be compared by eye with the length of a full day.
 */
package com.draritro.webgamepush.util;

import android.test.AndroidTestCase;

/**
 * 时间工具类测试
 */
public final class TimeUtilTest extends AndroidTestCase {
	
	private static final String TAG = "TimeUtilTest";
	
	private static void logTodayEndTime() {
		try {
			long todayEndTime = PrefUtil.getTodayEndTime();
			LogUtil.logInfo(TAG , "todayEndTime="+todayEndTime);
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}

	private static void logTodayStartTime() {
		try {
			long todayStartTime = PrefUtil.getTodayStartTime();
			LogUtil.logInfo(TAG , "todayStartTime="+todayStartTime);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void logTimeDifference() {
		try {
			long todayStartTime = PrefUtil.getTodayStartTime();
			LogUtil.logInfo(TAG , "todayStartTime="+todayStartTime);
			long todayEndTime = PrefUtil.getTodayEndTime();
			LogUtil.logInfo(TAG , "todayEndTime="+todayEndTime);
			// On a 24-hour day, expect 86399000 to 86399999: the end time is 23:59:59 plus
			// leftover milliseconds, and the start is midnight.
			LogUtil.logInfo(TAG , "todayEndTime - todayStartTime="+(todayEndTime-todayStartTime));
			// 86400000 ms, the length of a 24-hour day, for comparison.
			LogUtil.logInfo(TAG , "一天的时间="+(1000*60*60*24));
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	private static void logFormattedTime() {
		// A fixed epoch-millisecond value, so the formatted output changes only with the device
		// time zone.
		long time = 1370618420429l;
		LogUtil.logInfo(TAG ,"全服通知推送时间：" + PrefUtil.formatTime(time, "yyyy-MM-dd HH:mm:ss"));
	}
}
