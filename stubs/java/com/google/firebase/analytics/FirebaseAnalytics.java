/*
 * Stand-in for Firebase Analytics: it records whether collection is on and the events logged
 * while it is; nothing is sent from here.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
	private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

	public static boolean collectionEnabled = true;
	/** Each event logged: its name and parameters. */
	public static final List<Object[]> events = new ArrayList<Object[]>();

	public static FirebaseAnalytics getInstance(Context context) {
		return sInstance;
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		collectionEnabled = enabled;
	}

	public void logEvent(String name, Bundle params) {
		if (collectionEnabled) {
			events.add(new Object[] {name, params});
		}
	}
}
