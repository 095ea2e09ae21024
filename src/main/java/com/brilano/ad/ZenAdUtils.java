/*
 * Static helpers the ad channels call on load, show and stale-ad reload. A successful load is
 * passed on to the game's interstitial listener with its channel, unit id and duration; shows and
 * reloads are only logged.
 */
package com.brilano.ad;

import com.brilano.zensdk.ZenLog;
import com.torreno.ad.ZenInterstitialAdListener;

public class ZenAdUtils {

	public static void doOnLoadAdSucceeded(String channelName, String adUnitId, int duration) {
		ZenInterstitialAdListener.onLoadAdSucceeded(channelName, adUnitId, duration);
	}

	public static void doOnShowAd(String adUnitId, int interval) {
		ZenLog.print("ZenAdUtils", "show ad (unit id:[" + adUnitId + "], cached for:[" + interval + "] ms)");
	}

	public static void onReloadOutOfDateAds(String channelName, String adUnitId, int interval) {
		ZenLog.print(channelName, "reload out of date ad (unit id:[" + adUnitId + "], cached for:[" + interval + "] ms)");
	}
}
