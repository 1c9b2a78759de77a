package com.Telnetia.ayi51cast.tool;

import android.util.Log;

/**
 * Log wrapper used across the app.
 */
public class LocalLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
