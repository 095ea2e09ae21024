/*
 * Stand-in for the game's side of WTCJNIBridge.
 */
package com.brilano.game;

import com.brilano.jni.WTCJNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric routes the bridge's natives here; each only records its call in GameNatives.
 */
@Implements(WTCJNIBridge.class)
public class ShadowWTCJNIBridge {
	@Implementation
	protected static void openAppByRewardKey(String rewardKey) {
		GameNatives.record("openAppByRewardKey", rewardKey);
	}

	@Implementation
	protected static void setUrlParameters(String json) {
		GameNatives.record("setUrlParameters", json);
	}

	@Implementation
	protected static void onGetLocalNotification(String json) {
		GameNatives.record("onGetLocalNotification", json);
	}
}
