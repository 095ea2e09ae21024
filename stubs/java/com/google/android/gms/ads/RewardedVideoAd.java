/*
 * Stand-in for Google Mobile Ads' rewarded video: it records the unit ids it is asked to load;
 * no ad can be fetched from here.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoAd {
	public static final List<String> loadedUnitIds = new ArrayList<String>();

	public void loadAd(String adUnitId, AdRequest request) {
		loadedUnitIds.add(adUnitId);
	}
}
