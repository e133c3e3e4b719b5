/*
 * Reads and writes typed values in the app's default SharedPreferences, and also computes the
 * millisecond bounds of the current local day and formats timestamps. An instance built with a
 * Context holds the preferences handle that every accessor uses. The no-argument constructor
 * leaves that handle unset, so only the static time helpers are usable then. Each put method
 * commits synchronously, and each get method returns 0, false or an empty string when the key is
 * absent.
 */
package com.draritro.webgamepush.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PrefUtil {
	private SharedPreferences prefs;
	private Context context;

	public PrefUtil() { }
	
	public PrefUtil(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Keeps today's date and the current millisecond but moves the clock to 23:59:59, so at
	 * 10:15:30.250 it returns today's 23:59:59.250.
	 */
	public static long getTodayEndTime() {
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
	 * Returns an empty string when SimpleDateFormat rejects the pattern, since the exception is
	 * caught here.
	 */
	public static String formatTime(long time , String format) {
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

	private void putInt(String k , int v) {
		SharedPreferences.Editor edit = prefs.edit();
    	edit.putInt(k, v);
    	// commit writes synchronously and returns only after the value is stored.
    	edit.commit();
	}
	
	private void putLong(String k , long v) {
		SharedPreferences.Editor edit = prefs.edit();
    	edit.putLong(k, v);
    	edit.commit();
	}
	
	private void putBoolean(String k , boolean v) {
		SharedPreferences.Editor edit = prefs.edit();
    	edit.putBoolean(k, v);
    	edit.commit();
	}

	private int getInt(String k) {
		return prefs.getInt(k, 0);
	}

	/**
	 * Unlike getTodayEndTime, this also zeroes the milliseconds, giving exactly local midnight at
	 * the start of today.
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
	
	/**
	 * The long argument is stored as a float, so it is rounded to float precision; for example,
	 * 16777217 is stored as 16777216.
	 */
	private void putFloat(String k , long v) {
		SharedPreferences.Editor edit = prefs.edit();
    	edit.putFloat(k, v);
    	edit.commit();
	}

	private boolean getBoolean(String k) {
		return prefs.getBoolean(k, false);
	}

	private long getLong(String k) {
		return prefs.getLong(k, 0);
	}

	private float getFloat(String k) {
		return prefs.getFloat(k, 0);
	}

	public final String getString(String k) {
		return prefs.getString(k, "");
	}
	
	public final void putString(String k, String v) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(k, v);
		edit.commit();
	}
}
