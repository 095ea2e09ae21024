/*
 * Stand-in for AppLovin's interstitial dialog: showAndRender answers through the main looper,
 * the ad displayed and then hidden as the player closes it.
 */
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
	public static int shownCount = 0;

	private AppLovinAdDisplayListener mDisplayListener = null;
	private AppLovinAdClickListener mClickListener = null;

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		mDisplayListener = listener;
	}

	public void setAdClickListener(AppLovinAdClickListener listener) {
		mClickListener = listener;
	}

	public void showAndRender(final AppLovinAd ad) {
		shownCount++;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mDisplayListener.adDisplayed(ad);
				mDisplayListener.adHidden(ad);
			}
		});
	}
}
