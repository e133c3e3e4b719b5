/*
 * Holds one compile-time switch for debug logging, set to off.
 */
package com.android.garvivik;

public class LogConfig {
	public static final boolean DEBUG = false;
}
