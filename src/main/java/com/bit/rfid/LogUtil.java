/*
 * Thin switch over android.util.Log: each method forwards to the matching level only while debug
 * is set, and println uses the fixed tag.
 */
package com.bit.rfid;

import android.util.Log;

/**
 * The reader SDK's log: everything goes to logcat while debug is true.
 */
public class LogUtil {
	/**
	 * Public and mutable, so setting it to false anywhere silences every later call.
	 */
	public static boolean debug = true;
	private static final String TAG = "RFIDReader";

	public static void println(String msg) {
		if (debug) Log.i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (debug) Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (debug) Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (debug) Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (debug) Log.w(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (debug) Log.v(tag, msg);
	}
}
