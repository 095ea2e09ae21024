/*
 * Stand-in for AppLovin's ad service: a load answers through the main looper with a new ad, or
 * with the error code a test has set for the next load.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
	private static Integer sNextErrorCode = null;

	public static int loadCount = 0;

	public static void failNextLoad(int errorCode) {
		sNextErrorCode = errorCode;
	}

	public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
		loadCount++;
		final Integer errorCode = sNextErrorCode;
		sNextErrorCode = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (errorCode == null) {
					listener.adReceived(new AppLovinAd());
				} else {
					listener.failedToReceiveAd(errorCode);
				}
			}
		});
	}
}
