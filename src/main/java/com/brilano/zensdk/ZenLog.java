package com.brilano.zensdk;

import android.util.Log;

/**
 * The log line of the SDK classes.
 */
public class ZenLog {
	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}
}
