/*
 * Contract of an ad channel, registered in ZenAdManager under the value of getChannelName. The int
 * flag given to a show call comes back in the result the game receives, as the ShowAdSucceeded and
 * ShowAdFailed calls in the interstitial test show. Loading, reloading and reloading out-of-date
 * ads all report to the game through the same path.
 */
package com.torreno.ad;

import java.util.HashMap;

/**
 * What the game asks of an ad channel: loading, showing and the banner calls.
 */
public interface ZenShowAdProtocal {
	void doShowAd(int flag);

	String getInvalidAdUnitId();

	String getChannelName();

	boolean isAdReady();

	boolean isCrossPromoteSupported();

	void showAd(int iFlag);

	void showAdWhenReady(int iFlag);

	void showCrossPromoteAd(int iFlag);

	void loadAd();

	void reloadAd();

	boolean isBannerAdReady();

	void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported);

	void hideBannerAd();

	void setBannerPosition(int pos);

	int[] queryBannerAdStateByChannel();

	void onOrientationChanged();

	void onShowAdFailed(int iFlag);

	void onShowAdFailed(String slotName, int flag);

	HashMap<String, ZenShowAdProtocal> getLoadedAdUnits();

	void reloadOutOfDateAds(int limit);
}
