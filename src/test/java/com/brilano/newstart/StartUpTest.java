/*
 * Robolectric tests that launch the game through Start.launch and check that startup wired up each
 * outside service: tracking providers, Adjust session, Flurry session, billing, Facebook, AdMob
 * rewarded video and HockeyApp. The services report into static fields that the test reads, so
 * every test first empties them in clearRecords. The first test then drives the activity to its
 * end and checks that each service was torn down. The second test edits the package meta-data
 * before launch to see the sandbox path.
 */
package com.brilano.newstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.adjust.sdk.ActivityKind;
import com.biglime.tapblackmoney.R;
import com.brilano.ad.ZenAdManager;
import com.brilano.game.GameNatives;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.tracking.AdjustCapture;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.FirebaseTrackingProvider;
import com.brilano.tracking.FlurryTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.zensdk.ZenSDK;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.RewardedVideoAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void clearRecords() {
		// These records are static, so without emptying them one test's leftovers could satisfy
		// the next test's asserts.
		GameNatives.calls.clear();
		RewardedVideoAd.loadedUnitIds.clear();
		AppEventsLogger.activatedApp = null;
		CrashManager.registeredAppId = null;
		UpdateManager.registeredAppId = null;
		// The payment manager lives as long as the process; the last activity's end drops it.
		ZenPaymentChannelManager.getInstance().onDestory();
	}

	@Test
	public void launchSetsEveryPartGoingAndTheLifecycleReachesThem() throws Exception {
		// Installed before the launch, so the Adjust SDK that launch starts hands its packages to
		// this capture.
		AdjustCapture adjust = AdjustCapture.install();
		ActivityController<Main> controller = Start.launch(null);

		List<ITrackingProvider> providers = ZenSDK.getTrackingProviders();
		// Order matters here: Adjust first, then Flurry, then Firebase.
		assertEquals(3, providers.size());
		assertTrue(providers.get(0) instanceof AdjustTrackingProvider);
		assertTrue(providers.get(1) instanceof FlurryTrackingProvider);
		assertTrue(providers.get(2) instanceof FirebaseTrackingProvider);
		// next waits up to five seconds for each package, so a missing session package makes this
		// line fail with a NullPointerException. Production is what the unedited package info
		// gives; the sandbox test below edits it.
		assertEquals("production", adjust.next(ActivityKind.SESSION).getParameters().get("environment"));
		assertTrue(FlurryAgent.inSession);

		// The Google Play channel is selected and its billing set up: products are asked for.
		ZenPaymentChannelManager payments = ZenPaymentChannelManager.getInstance();
		payments.requestProducts(new String[] {"coins_100"});
		// Billing answers are posted to the main looper, so they reach GameNatives only once it is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		// get() fails if no product list reached the game; the second element is the result code,
		// and 0 is the success code, as PaymentTest shows.
		assertEquals(0, GameNatives.calls.stream().filter(c -> c.get(0).equals("NativeOnGetProductList")).findFirst().get().get(1));

		assertSame(app, AppEventsLogger.activatedApp);
		assertEquals(List.of(app.getString(R.string.admob_reward_video_id)), RewardedVideoAd.loadedUnitIds);
		assertEquals(app.getString(R.string.hockey_id), CrashManager.registeredAppId);
		assertEquals(app.getString(R.string.hockey_id), UpdateManager.registeredAppId);
		assertTrue(ZenAdManager.CanShowAdImmediately());

		// Finishing the lifecycle must stop ads, end the Flurry session, drop the payment manager
		// so getInstance builds a new one, and kill the process, which Robolectric records instead
		// of exiting.
		controller.pause().stop().destroy();
		assertFalse(ZenAdManager.CanShowAdImmediately());
		assertFalse(FlurryAgent.inSession);
		assertNotSame(payments, ZenPaymentChannelManager.getInstance());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void sandboxEnvironmentShowsItsDialogAndRunsAdjustInSandbox() throws Exception {
		// The mutable package info is edited before the launch so that the launch reads
		// GameEnvironment as sandbox.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.applicationInfo.metaData.putString("GameEnvironment", "sandbox");
		AdjustCapture adjust = AdjustCapture.install();

		Start.launch(null);

		assertEquals("Adjust is in SandBox", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("sandbox", adjust.next(ActivityKind.SESSION).getParameters().get("environment"));
		// In sandbox, Firebase analytics collection is left switched off.
		assertFalse(FirebaseAnalytics.collectionEnabled);
	}
}
