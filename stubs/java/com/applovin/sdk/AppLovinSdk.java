/*
 * Stand-in for the AppLovin SDK: it records that it was initialised and hands out its ad service.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static final AppLovinSdk sInstance = new AppLovinSdk();

	public static boolean initialized = false;

	private final AppLovinAdService mAdService = new AppLovinAdService();

	public static void initializeSdk(Context context) {
		initialized = true;
	}

	public static AppLovinSdk getInstance(Context context) {
		return sInstance;
	}

	public AppLovinAdService getAdService() {
		return mAdService;
	}
}
