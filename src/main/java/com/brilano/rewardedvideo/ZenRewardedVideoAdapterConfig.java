/*
 * Settings for a rewarded video adapter; AdmobRewardedVideo loads its video with admobUnitId.
 */
package com.brilano.rewardedvideo;

public class ZenRewardedVideoAdapterConfig {
	public String admobUnitId;
}
