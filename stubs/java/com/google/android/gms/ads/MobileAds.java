/*
 * Stand-in for Google Mobile Ads: hands out the one rewarded video ad object.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	private static final RewardedVideoAd sRewardedVideoAd = new RewardedVideoAd();

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return sRewardedVideoAd;
	}
}
