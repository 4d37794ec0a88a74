package com.sellavio.util;

import android.util.Log;

/**
 * Toast and log helpers of the video pages.
 */
public class ToastUtil {
	public static void gxsLog(String tag, String msg) {
		Log.d(tag, msg);
	}
}
