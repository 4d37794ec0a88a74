// Stand-in for the video SDK's utility class (logging and argument checks).
package com.anxinnet.lib360net.Util;

import android.util.Log;

public class UtilYF {
	public static final int KeyProcess = Log.INFO;
	public static final int SeriousError = Log.ERROR;

	public static void Log(int level, String tag, String msg) {
		Log.println(level, tag, String.valueOf(msg));
	}

	/** The caller's file and line, as "File.java:123 ". */
	public static String getLineInfo() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return caller.getFileName() + ":" + caller.getLineNumber() + " ";
	}

	/** True only when every value is non-null and non-empty; the first bad one is logged. */
	public static boolean StringValidity(String tag, String where, String... values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null || values[i].isEmpty()) {
				Log(SeriousError, tag, where + " invalid string at " + i);
				return false;
			}
		}
		return true;
	}
}
