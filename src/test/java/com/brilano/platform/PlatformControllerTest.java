/*
 * Robolectric tests of PlatformController's store links: the market link for Google Play or an
 * unknown platform, the Amazon link, and a link that no installed app can take. The last test
 * counts launches up to AppRater's threshold and presses the rate button on its prompt.
 * openStoreLink opens the link, idles the main looper so the posted start happens, and returns the
 * started intent, or null if none was started.
 */
package com.brilano.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.brilano.newstart.Main;
import com.brilano.newstart.Start;

import org.codechimp.apprater.AppRater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformControllerTest {
	private static final String PACKAGE = "com.biglime.tapblackmoney";

	private static Intent openStoreLink(Main main) {
		PlatformController.openAppLink();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity also takes the intent off Robolectric's list, so each call sees
		// only its own link.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void storeLinkOpensThePlayStorePage() {
		Main main = Start.launch(null).get();

		Intent started = openStoreLink(main);
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=" + PACKAGE, started.getDataString());
		assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, PlatformController.getAppHttplink());
	}

	@Test
	public void otherPlatformsAndAStoreLinkNoAppCanTake() {
		Main main = Start.launch(null).get();

		PlatformController.initPlatformController(main, "other");
		// An unknown platform name falls back to the Google Play market link.
		assertEquals("market://details?id=" + PACKAGE, openStoreLink(main).getDataString());

		PlatformController.initPlatformController(main, PlatformController.PLATFORM_AMAZON);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + PACKAGE, openStoreLink(main).getDataString());
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + PACKAGE, PlatformController.getAppHttplink());

		// From here Robolectric refuses intents that no activity resolves, so the market link
		// can't be opened.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The failure is caught and logged once under OpenURL instead of reaching the test, and no
		// intent is started.
		assertNull(openStoreLink(main));
		assertEquals(1, ShadowLog.getLogsForTag("OpenURL").size());
		// The platform is set back to Google so that later tests don't open Amazon links.
		PlatformController.initPlatformController(main, PlatformController.PLATFORM_GOOGLE);
	}

	@Test
	public void ratePromptAppearsAtTheThresholdLaunchAndRateOpensTheWebLink() {
		// With a threshold of 3, launches 1 and 2 run here, no prompt has shown yet, and the
		// prompt appears on the third launch below.
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			Start.launch(null);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Main main = Start.launch(null).get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Rating opens the https Play Store page, not the market link that openAppLink uses.
		assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, started.getDataString());
	}
}
