/*
 * Stand-in for HockeyApp's crash reporter: it keeps the app id it was registered with; no report
 * can be sent from here.
 */
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {
	public static String registeredAppId = null;

	public static void register(Context context, String appId) {
		registeredAppId = appId;
	}
}
