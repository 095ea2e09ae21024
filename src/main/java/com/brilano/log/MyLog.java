package com.brilano.log;

import android.util.Log;

/**
 * The app's log: info and debug lines print only in a debuggable build, errors always.
 */
public class MyLog {
	private static boolean sDebuggable = false;

	public static void setDebuggable(boolean debuggable) {
		sDebuggable = debuggable;
	}

	public static void i(String tag, String msg) {
		if (sDebuggable) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (sDebuggable) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
