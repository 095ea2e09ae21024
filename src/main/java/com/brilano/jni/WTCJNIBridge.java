package com.brilano.jni;

import android.app.Activity;

/**
 * The game's JNI bridge: the game calls into Java through the activity kept here, and Java hands
 * it links, push and local notification data through the natives.
 */
public class WTCJNIBridge {
	private static Activity s_activity = null;

	public static void initialize(Activity activity) {
		s_activity = activity;
	}

	public static native void openAppByRewardKey(String rewardKey);

	public static native void setUrlParameters(String json);

	public static native void onGetLocalNotification(String json);
}
