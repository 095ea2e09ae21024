/*
 * Stand-in for the game's constants behind ZenConstants: plain values for those the code calls.
 */
package com.brilano.game;

import com.brilano.zensdk.ZenConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers these ZenConstants calls with the fixed values below, not ZenConstants' own
 * code.
 */
@Implements(ZenConstants.class)
public class ShadowZenConstants {
	@Implementation
	protected static int getInvalidAdFlag() {
		return -1;
	}

	@Implementation
	protected static String getInvalidAdUnitId() {
		return "invalid_unit";
	}

	@Implementation
	protected static String getApplovinUnitId() {
		return "applovin_interstitial";
	}

	@Implementation
	protected static String getAdChannelNameAppLovin() {
		return "AppLovin";
	}

	@Implementation
	protected static String getAdChannelNameBase() {
		return "Base";
	}
}
