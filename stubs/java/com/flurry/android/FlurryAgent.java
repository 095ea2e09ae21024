/*
 * Stand-in for Flurry analytics: it records the key, the sessions and the events it is given;
 * nothing is sent from here.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	public static String apiKey = null;
	public static boolean inSession = false;
	/** Each event logged: its name and parameters. */
	public static final List<Object[]> events = new ArrayList<Object[]>();

	public static void init(Context context, String key) {
		apiKey = key;
	}

	public static void onStartSession(Context context) {
		inSession = true;
	}

	public static void onEndSession(Context context) {
		inSession = false;
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		events.add(new Object[] {eventName, parameters});
	}
}
