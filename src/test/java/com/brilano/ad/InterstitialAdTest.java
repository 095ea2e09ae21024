/*
 * Robolectric tests of the AppLovin interstitial channel that ZenSDK registers at launch, judged
 * by the calls GameNatives records as they reach the game. Each test launches Main anew and
 * fetches the channel from ZenAdManager. answers() drains the main looper and then clears the
 * record, so each assertion sees only the calls made since the previous one.
 */
package com.brilano.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAdService;
import com.brilano.game.GameNatives;
import com.brilano.newstart.Main;
import com.brilano.newstart.Start;
import com.torreno.ad.ZenShowAdProtocal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
	private static final String CHANNEL = "AppLovin";
	private static final String UNIT = "applovin_interstitial";

	private ActivityController<Main> controller;
	private ZenShowAdProtocal channel;

	@Before
	public void launch() {
		GameNatives.calls.clear();
		controller = Start.launch(null);
		channel = ZenAdManager.getChannel(CHANNEL);
	}

	/** What reached the game since the last call, durations left out, then cleared. */
	private static List<List<Object>> answers() {
		shadowOf(Looper.getMainLooper()).idle();
		List<List<Object>> calls = new ArrayList<List<Object>>();
		for (List<Object> call : GameNatives.calls) {
			// For a LoadAdSucceeded call, keeps only name, channel and unit (elements 0 to 2) and
			// drops the duration after them.
			calls.add(call.get(0).equals("LoadAdSucceeded") ? call.subList(0, 3) : call);
		}
		GameNatives.calls.clear();
		return calls;
	}

	private static final List<Object> TRY_LOAD = List.of("TryLoadAd", CHANNEL, UNIT);
	private static final List<Object> LOADED = List.of("LoadAdSucceeded", CHANNEL, UNIT);

	private static List<Object> shown(int flag) {
		return Arrays.asList("ShowAdSucceeded", CHANNEL, flag, UNIT, null);
	}

	@Test
	public void createdChannelLoadsShowsAndReportsTheCloseToTheGame() {
		// Launch alone produces one load attempt and its success, so the ad is ready before any
		// show.
		assertEquals(List.of(TRY_LOAD, LOADED), answers());
		assertTrue(channel.isAdReady());

		channel.showAd(7);
		// A show reports success with its flag 7 and immediately starts loading the next ad.
		assertEquals(List.of(shown(7), TRY_LOAD, LOADED), answers());

		channel.reloadAd();
		channel.showAdWhenReady(8);
		// The reload completes first, so showAdWhenReady shows at once and is followed by a fresh
		// load, as after showAd.
		assertEquals(List.of(TRY_LOAD, LOADED, shown(8), TRY_LOAD, LOADED), answers());
	}

	@Test
	public void showWhenReadyWhilePausedFailsAndKeepsTheAdCached() {
		answers();
		channel.reloadAd();
		// Pausing the activity runs ZenSDK.onPause, which clears the foreground flag, so the show
		// fails with flag 8 and the loaded ad stays ready.
		controller.pause();
		channel.showAdWhenReady(8);
		assertEquals(List.of(TRY_LOAD, LOADED, List.of("ShowAdFailed", CHANNEL, 8)), answers());
		assertTrue(channel.isAdReady());
	}

	@Test
	public void loadFailuresAndShowsThatCannotHappen() throws Exception {
		answers();
		// Makes the next AppLovin load fail with code 204, which the game receives as the text
		// "error code: 204".
		AppLovinAdService.failNextLoad(204);
		channel.reloadAd();
		assertEquals(List.of(TRY_LOAD, List.of("LoadAdFailed", CHANNEL, UNIT, "error code: 204")), answers());
		assertFalse(channel.isAdReady());

		int shows = AppLovinInterstitialAdDialog.shownCount;
		// With no ad loaded, showAd sends the game nothing and opens no dialog.
		channel.showAd(5);
		assertEquals(List.of(), answers());
		assertEquals(shows, AppLovinInterstitialAdDialog.shownCount);

		channel.loadAd();
		assertEquals(List.of(TRY_LOAD, LOADED), answers());

		// This channel answers a cross-promote request with a failed show carrying its flag.
		channel.showCrossPromoteAd(9);
		assertEquals(List.of(List.of("ShowAdFailed", CHANNEL, 9)), answers());

		// A just-loaded ad is not out of date at limit 3600, but after more than a second, limit 0
		// reloads it.
		channel.reloadOutOfDateAds(3600);
		assertEquals(List.of(), answers());
		Thread.sleep(1100);
		channel.reloadOutOfDateAds(0);
		assertEquals(List.of(TRY_LOAD, LOADED), answers());
	}
}
