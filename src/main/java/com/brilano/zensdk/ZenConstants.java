/*
 * Exposes ad configuration values (ad channel names, priority weights, cache setting keys and
 * numeric defaults, and placeholder unit and placement ids) whose values all come from native code
 * through JNI. No value is stored on the Java side, so each call crosses into native code. The
 * native library defining these symbols must be loaded before the first call, or the JVM throws
 * UnsatisfiedLinkError.
 */
package com.brilano.zensdk;

public class ZenConstants {

	/**
	 * The int comes straight from native code, and Java applies no range or sign check to it.
	 */
	public static native int getBannerAdHeight();

	/**
	 * The getKey* methods return String keys, while the numeric values come from the int
	 * getDefaultValue* methods further down.
	 */
	public static native String getKeyTryCacheTimes();

	public static native int getInvalidAdFlag();

	public static native String getInvalidAdUnitId();

	public static native String getInvalidAdmobUnitId();

	public static native int getPercentageReportAdTimeMatrics();

	public static native String getChartboostCrossPromoteLocation();

	public static native String getInvalidFacebookPlacementId();

	public static native String getKeyCacheRoundNum();

	public static native String getChartboostAdmobMediationLocation();

	public static native String getKeyCacheInterval();

	public static native String getApplovinUnitId();

	public static native String getKeyDelayToNextCache();

	// ad source names

	public static native String getAdChannelNameInvalid();

	/**
	 * Each channel-name getter returns a String from native code, and callers compare or look up
	 * channels by these strings.
	 */
	public static native String getAdChannelNameAppLovin();

	public static native String getAdChannelNameAdmob();

	public static native String getAdChannelNameAdmobNoFloor();

	public static native String getAdChannelNameFacebook();

	public static native String getAdChannelNameFacebookNativeAd();

	public static native String getAdChannelNameAol();

	public static native String getAdChannelNameOneFacebookNativeAd();

	public static native String getAdChannelNameChartboost();
	
	public static native String getAdChannelNameBase();

	// priority weights and cache defaults
	
	public static native int getAdchannelWeightAdmob();

	public static native int getAdchannelWeightFacebookNative();

	public static native int getAdchannelWeightAdmobNoFloor();

	public static native int getAdchannelWeightFacebook();

	public static native int getAdchannelWeightAol();

	public static native int getAdchannelWeightChartboost();

	public static native int getAdchannelWeightOneFacebookNative();

	public static native int getAdchannelWeightDefault();

	public static native int getDefaultValueTryCacheTimes();

	public static native int getDefaultValueCacheRoundNum();

	public static native int getDefaultValueCacheInterval();

	public static native int getAdchannelWeightAppLovin();

	/**
	 * Like every member of this class, the value is re-read from native code on each call rather
	 * than cached.
	 */
	public static native int getDefaultValueDelayToNextCache();

}
