/*
 * Computes the first and last moment of the current local day in epoch milliseconds, and formats a
 * timestamp with a SimpleDateFormat pattern. Each call builds a fresh calendar or formatter, so
 * calls share no state.
 */
package com.draritro.webgamepush.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间工具类
 */
public final class TimeUtil {
	/**
	 * 获取今天结束的时间
	 * @return 返回今天结束时间点
	 */
	public static long getTodayEndTime() {
		// Milliseconds keep their current value, so the end time falls between 23:59:59.000 and
		// .999. On a 24-hour day its distance from getTodayStartTime is therefore 86399000 to
		// 86399999.
		Calendar c = new GregorianCalendar();
		try {			
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);		
		} catch(Exception e) {
			e.printStackTrace();
		}		
		return c.getTime().getTime();
	}
	/**
	 * 格式 化时间格式
	 * @param time 具体时间
	 * @param format 时间格式
	 * @return 指定格式的时间
	 */
	public static String formatTime(long time , String format) {
		// Stays empty if SimpleDateFormat rejects the pattern.
		String t = "";
		try {
			Date date = new Date(time);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			t = sdf.format(date);
		} catch(Exception e) {
			e.printStackTrace();
		}		
		return t;
	}
	/**
	 * 获取今天开始时间
	 * @return 返回今天开始时间点
	 */
	public static long getTodayStartTime() {
		Calendar c = new GregorianCalendar();
		try {			
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		} catch(Exception e) {
			e.printStackTrace();
		}		
		return c.getTime().getTime();
	}
}
