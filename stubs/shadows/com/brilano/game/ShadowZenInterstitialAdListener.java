/*
 * Stand-in for the game's side of ZenInterstitialAdListener's natives.
 */
package com.brilano.game;

import com.torreno.ad.ZenInterstitialAdListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Calls are recorded under names without the native or nativeOn prefix, such as AdShow for
 * nativeOnAdShow.
 */
@Implements(ZenInterstitialAdListener.class)
public class ShadowZenInterstitialAdListener {
	@Implementation
	protected static void nativeShowAdSucceeded(String adChannelName, int flag, String adId, int[] unitIdsLoaded) {
		GameNatives.record("ShowAdSucceeded", adChannelName, flag, adId, unitIdsLoaded);
	}

	@Implementation
	protected static void nativeShowAdFailed(String adChannelName, int flag) {
		GameNatives.record("ShowAdFailed", adChannelName, flag);
	}

	@Implementation
	protected static void nativeTryLoadAd(String adChannelName, String adId) {
		GameNatives.record("TryLoadAd", adChannelName, adId);
	}

	@Implementation
	protected static void nativeLoadAdSucceeded(String adChannelName, String adId, int duration) {
		GameNatives.record("LoadAdSucceeded", adChannelName, adId, duration);
	}

	@Implementation
	protected static void nativeLoadAdFailed(String adChannelName, String adId, String message) {
		GameNatives.record("LoadAdFailed", adChannelName, adId, message);
	}

	@Implementation
	protected static void nativeOnAdClicked(String adChannelName, String adId) {
		GameNatives.record("AdClicked", adChannelName, adId);
	}

	@Implementation
	protected static void nativeOnAdShow(String adChannelName, String adId) {
		GameNatives.record("AdShow", adChannelName, adId);
	}
}
