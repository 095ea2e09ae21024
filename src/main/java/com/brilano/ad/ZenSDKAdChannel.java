package com.brilano.ad;

import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenLog;

/**
 * Base of the ad channels.
 */
public abstract class ZenSDKAdChannel {

	/**
	 * No listener waits on this result, so it is logged.
	 */
	public static void Notify_OnAdFinished(String channelName, int flag, ZEN_AD_SHOW_RESULTS result) {
		ZenLog.print(channelName, "ad finished (flag:[" + flag + "], result:[" + result + "])");
	}
}
