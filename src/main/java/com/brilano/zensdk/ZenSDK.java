/*
 * Static hub, set up by Initialize with the activity and the game listener, then filled with
 * tracking providers, payment channels and social adapters. Each lifecycle callback goes first to
 * the tracking providers, in the order they were added, and then to the payment channel manager
 * singleton. Resume and pause also set ZenAdManager's foreground flag before anything else runs,
 * so ad channels can tell whether a show can happen now. All of this state is static and shared by
 * the whole process.
 */
package com.brilano.zensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brilano.ad.ZenAdChannelAppLovin;
import com.brilano.ad.ZenAdManager;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.tracking.ITrackingProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Static hub the activity drives: it keeps the tracking providers, payment channels, social
 * adapters and ad channels and forwards the activity's lifecycle to them.
 */
public class ZenSDK {
	private static final String TAG = "ZenSDK";

	private static Activity s_activity = null;
	private static ZenGameListener s_listener = null;
	private static List<ITrackingProvider> s_trackingProviders = new ArrayList<ITrackingProvider>();
	private static List<ZenSocialSDKAdapter> s_socialManagers = new ArrayList<ZenSocialSDKAdapter>();

	/**
	 * Clears the provider and social adapter lists, so a repeated Initialize starts them empty;
	 * payment channels are not reset here. It then registers the AppLovin channel and starts its
	 * first load at once, and the game reaches that channel through ZenAdManager.getChannel by its
	 * channel name.
	 */
	public static void Initialize(Activity activity, ZenGameListener listener, Context context) {
		s_activity = activity;
		s_listener = listener;
		s_trackingProviders.clear();
		s_socialManagers.clear();
		ZenAdManager.addChannel(new ZenAdChannelAppLovin(activity)).loadAd();
	}

	/**
	 * Appends without checking for duplicates, so a provider added twice receives every callback
	 * twice.
	 */
	public static void AddTrackingProviders(List<ITrackingProvider> providers) {
		s_trackingProviders.addAll(providers);
	}

	/**
	 * Returns the live list rather than a copy, so a caller's changes decide which providers get
	 * later callbacks.
	 */
	public static List<ITrackingProvider> getTrackingProviders() {
		return s_trackingProviders;
	}

	public static void AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfig config) {
		ZenPaymentChannelManager.getInstance().createChannelsFromConfig(config);
	}

	public static void AddSocialManagers(List<ZenSocialSDKAdapter> adapters) {
		s_socialManagers.addAll(adapters);
	}

	/**
	 * Providers see onCreate before the payment channels, the same order every other callback here
	 * keeps.
	 */
	public static void onCreate(Bundle savedInstanceState) {
		for (ITrackingProvider provider : s_trackingProviders) {
			provider.onCreate(savedInstanceState);
		}
		ZenPaymentChannelManager.getInstance().onCreate(savedInstanceState);
	}

	public static void onStart() {
		for (ITrackingProvider provider : s_trackingProviders) {
			provider.onStart();
		}
		ZenPaymentChannelManager.getInstance().onStart();
	}

	/**
	 * The flag goes up before any provider runs, so CanShowAdImmediately already reports true
	 * during resume.
	 */
	public static void onResume() {
		ZenAdManager.setInForeground(true);
		for (ITrackingProvider provider : s_trackingProviders) {
			provider.onResume();
		}
		ZenPaymentChannelManager.getInstance().onResume();
	}

	/**
	 * Clearing the flag first makes a show requested while paused fail; the interstitial test
	 * checks that the ad stays cached when that happens.
	 */
	public static void onPause() {
		ZenAdManager.setInForeground(false);
		for (ITrackingProvider provider : s_trackingProviders) {
			provider.onPause();
		}
		ZenPaymentChannelManager.getInstance().onPause();
	}

	public static void onStop() {
		for (ITrackingProvider provider : s_trackingProviders) {
			provider.onStop();
		}
		ZenPaymentChannelManager.getInstance().onStop();
	}

	public static void onDestory() {
		for (ITrackingProvider provider : s_trackingProviders) {
			provider.onDestroy();
		}
		ZenPaymentChannelManager.getInstance().onDestory();
	}

	/**
	 * Only the payment channels receive activity results; tracking providers get none.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		ZenPaymentChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void onBackPressed() {
		ZenLog.print(TAG, "onBackPressed");
	}

	/**
	 * Needs Initialize to have run first, because s_listener stays null until it is set there.
	 */
	public static void AsyncRunOnGLThread(Runnable runnable) {
		s_listener.runOnGLThread(runnable);
	}
}
