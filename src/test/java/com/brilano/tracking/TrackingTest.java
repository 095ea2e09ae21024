/*
 * Robolectric tests of the tracking providers ZenSDK registers at launch. Each event is sent to
 * every provider in turn, and the results are read back from AdjustCapture's packages and from
 * Flurry's and Firebase's static event lists, which freshAdjust empties before every test. Adjust
 * event tokens come from the adjustEvent map saved under adconfig in Cocos2dxPrefsFile when it
 * holds entries, and otherwise from the bundled defaults; names with no token send nothing to
 * Adjust. A last test checks that a refreshed Firebase token reaches the Facebook logger.
 */
package com.brilano.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.biglime.tapblackmoney.R;
import com.brilano.newstart.JsonMap;
import com.brilano.newstart.Main;
import com.brilano.newstart.Start;
import com.brilano.remotenotification.MyFirebaseInstanceIDService;
import com.brilano.zensdk.ZenSDK;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AdjustCapture adjust;

	@Before
	public void freshAdjust() {
		// A fresh capture is needed before each launch so that the restarted Adjust SDK hands its
		// packages here.
		adjust = AdjustCapture.install();
		FlurryAgent.events.clear();
		FirebaseAnalytics.events.clear();
	}

	/**
	 * Sends one event to every registered provider, in their registration order.
	 */
	private static void eachProvider(Consumer<ITrackingProvider> event) {
		for (ITrackingProvider provider : ZenSDK.getTrackingProviders()) {
			event.accept(provider);
		}
	}

	private String nextEventToken() throws InterruptedException {
		// Takes the first EVENT package after the last one read, skipping other kinds; if none
		// comes within five seconds, this throws a NullPointerException.
		return adjust.next(ActivityKind.EVENT).getParameters().get("event_token");
	}

	@Test
	public void gameEventsReachAdjustFlurryAndFirebase() throws Exception {
		ActivityController<Main> controller = Start.launch(null);
		assertEquals(app.getString(R.string.flurry_id), FlurryAgent.apiKey);
		assertTrue(FlurryAgent.inSession);

		eachProvider(p -> p.onEventPurchase("coins_100", "T1", 0.99f, "EUR", "fb1", "u1"));
		ActivityPackage purchase = adjust.next(ActivityKind.EVENT);
		assertEquals("gpur01", purchase.getParameters().get("event_token"));
		// 0.99f reaches Adjust as revenue with five decimals: 0.99000.
		assertEquals("0.99000", purchase.getParameters().get("revenue"));
		assertEquals("EUR", purchase.getParameters().get("currency"));
		assertEquals(Map.of("social_user_id", "fb1", "udid", "u1", "transaction_id", "T1", "product_id", "coins_100",
				"currency_code", "EUR"), JsonMap.of(purchase.getParameters().get("callback_params")));

		HashMap<String, String> info = new HashMap<String, String>(Map.of("step", "3"));
		eachProvider(p -> p.onEventCommon("tutorial_complete", info));
		ActivityPackage common = adjust.next(ActivityKind.EVENT);
		assertEquals("gtut01", common.getParameters().get("event_token"));
		assertEquals(info, JsonMap.of(common.getParameters().get("callback_params")));
		// One entry each, although a purchase and a common event were sent: the purchase adds
		// nothing to Flurry's or Firebase's event lists here.
		assertEquals(1, FlurryAgent.events.size());
		assertEquals("tutorial_complete", FlurryAgent.events.get(0)[0]);
		assertEquals(info, FlurryAgent.events.get(0)[1]);
		assertEquals(1, FirebaseAnalytics.events.size());
		assertEquals("tutorial_complete", FirebaseAnalytics.events.get(0)[0]);
		// Firebase receives the info map as a Bundle, each value under its own key.
		assertEquals("3", ((Bundle) FirebaseAnalytics.events.get(0)[1]).getString("step"));

		// Stopping the activity, without destroying it, is enough to end the Flurry session.
		controller.pause().stop();
		assertFalse(FlurryAgent.inSession);
	}

	@Test
	public void eventTokensComeFromTheSavedOrBundledConfigAndUnknownNamesAreDropped() throws Exception {
		app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("adconfig", "{\"adjustEvent\":{\"purchase\":\"saved1\",\"social_login\":\"saved2\"}}").commit();
		Start.launch(null);
		eachProvider(p -> p.onEventSocialLogin("fb1", "u1"));
		// The social_login token is taken from the saved map.
		assertEquals("saved2", nextEventToken());

		// A saved config with no events leaves the bundled defaults in force.
		adjust = AdjustCapture.install();
		app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("adconfig", "{\"adjustEvent\":{}}").commit();
		Start.launch(null);
		eachProvider(p -> p.onEventCommon("no_such_event", new HashMap<String, String>()));
		eachProvider(p -> p.onEventPurchase("coins_100", "T1", 0.99f, "EUR", "fb1", "u1"));
		// gpur01 is the next token, so no_such_event sent no package to Adjust, or next() would
		// have returned that package first.
		assertEquals("gpur01", nextEventToken());
		eachProvider(p -> p.onEventLevelRecord("2", "fb1", "u1"));
		eachProvider(p -> p.onEventLevelRecord("3", "fb1", "u1"));
		// Level 2 has no token and sends nothing: if it did, its package would come before level
		// 3's glvl03.
		assertEquals("glvl03", nextEventToken());
	}

	@Test
	public void refreshedTokenIsHandedToFacebook() {
		// The service is created and handed the INSTANCE_ID_EVENT intent, as Firebase does when
		// the token is refreshed.
		Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
				.create().startCommand(0, 1);

		assertEquals(FirebaseInstanceId.getInstance().getToken(), AppEventsLogger.pushRegistrationId);
	}
}
