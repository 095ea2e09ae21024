/*
 * Stand-in for HockeyApp's update checker: it keeps the app id it was registered with; no update
 * check can be made from here.
 */
package net.hockeyapp.android;

import android.app.Activity;

public class UpdateManager {
	public static String registeredAppId = null;

	public static void register(Activity activity, String appId) {
		registeredAppId = appId;
	}
}
