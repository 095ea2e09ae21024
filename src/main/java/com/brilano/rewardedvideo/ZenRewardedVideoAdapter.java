package com.brilano.rewardedvideo;

import android.app.Activity;

/**
 * A rewarded video network.
 */
public interface ZenRewardedVideoAdapter {
	void init(ZenRewardedVideoAdapterConfig config, Activity activity);
}
