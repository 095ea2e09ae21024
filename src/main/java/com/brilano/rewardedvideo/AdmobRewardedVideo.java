package com.brilano.rewardedvideo;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * Rewarded video through Google Mobile Ads: init loads the first video for the config's unit id.
 */
public class AdmobRewardedVideo implements ZenRewardedVideoAdapter {

	@Override
	public void init(ZenRewardedVideoAdapterConfig config, Activity activity) {
		MobileAds.getRewardedVideoAdInstance(activity).loadAd(config.admobUnitId, new AdRequest.Builder().build());
	}
}
