/*
 * Robolectric tests of how Main passes links to the game. A VIEW link, a deferred app link and a
 * push-open extra each reach it as openAppByRewardKey with the rk value, only when that value is
 * non-empty, followed by setUrlParameters carrying the parameters as JSON. Before each test the
 * recorded natives, the logged push opens and the deferred link are cleared, because they are
 * static and would otherwise carry over from one test to the next.
 */
package com.brilano.newstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.brilano.game.GameNatives;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	@Before
	public void clearRecords() {
		GameNatives.calls.clear();
		AppEventsLogger.pushOpens.clear();
		AppLinkData.setDeferredLink(null);
	}

	private static Intent view(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url), RuntimeEnvironment.getApplication(), Main.class);
	}

	/** What reached the game, the ad channel's calls left out. */
	private static List<List<Object>> linkCalls() {
		List<List<Object>> calls = new ArrayList<List<Object>>();
		for (List<Object> call : GameNatives.calls) {
			String name = (String) call.get(0);
			if (name.equals("openAppByRewardKey") || name.equals("setUrlParameters")) {
				calls.add(call);
			}
		}
		return calls;
	}

	/** The parameters of a setUrlParameters call, as a map. */
	private static Map<String, Object> parameters(List<Object> call) throws Exception {
		assertEquals("setUrlParameters", call.get(0));
		return JsonMap.of((String) call.get(1));
	}

	@Test
	public void linkHandsItsParametersAndRewardKeyToTheGame() throws Exception {
		Start.launch(view("zengame://open?rk=R1&a=1&b=x"));

		List<List<Object>> calls = linkCalls();
		assertEquals(2, calls.size());
		assertEquals(List.of("openAppByRewardKey", "R1"), calls.get(0));
		// The reward key comes first, then every query parameter, including rk itself, with all
		// values as strings.
		assertEquals(Map.of("rk", "R1", "a", "1", "b", "x"), parameters(calls.get(1)));
	}

	@Test
	public void aLinkIsHandedOnOnceAndANewIntentReplacesIt() throws Exception {
		ActivityController<Main> controller = Start.launch(view("zengame://open?rk=R1"));
		GameNatives.calls.clear();
		// A plain pause and resume does not hand the same link over again.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(linkCalls().isEmpty());

		// A new intent replaces the one already consumed, and its key reaches the game on resume.
		controller.pause().newIntent(view("zengame://open?rk=R2")).resume();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("openAppByRewardKey", "R2"), linkCalls().get(0));
	}

	@Test
	public void deferredLinkTakesTheSamePathAndNoneReachesNothing() throws Exception {
		// With no link and no deferred link, nothing link-related reaches the game.
		Start.launch(null);
		assertTrue(linkCalls().isEmpty());

		// The deferred link arrives in the same two calls a direct link produces.
		AppLinkData.setDeferredLink(Uri.parse("zengame://open?rk=D1"));
		Start.launch(null);
		List<List<Object>> calls = linkCalls();
		assertEquals(List.of("openAppByRewardKey", "D1"), calls.get(0));
		assertEquals(Map.of("rk", "D1"), parameters(calls.get(1)));
	}

	@Test
	public void pushOpenIsLoggedAndItsStringExtrasReachTheGame() throws Exception {
		Bundle push = new Bundle();
		push.putString("rk", "P1");
		push.putString("campaign", "spring");
		// Only string extras are passed on, so the int count is missing from the parameters.
		push.putInt("count", 2);
		Intent intent = new Intent("com.example.PUSH_OPEN").setClass(RuntimeEnvironment.getApplication(), Main.class);
		intent.putExtra("push", push);

		Start.launch(intent);

		// The push open is logged once to Facebook app events, with the push bundle and the
		// intent's action.
		assertEquals(1, AppEventsLogger.pushOpens.size());
		assertEquals("spring", ((Bundle) AppEventsLogger.pushOpens.get(0)[0]).getString("campaign"));
		assertEquals("com.example.PUSH_OPEN", AppEventsLogger.pushOpens.get(0)[1]);
		List<List<Object>> calls = linkCalls();
		assertEquals(List.of("openAppByRewardKey", "P1"), calls.get(0));
		assertEquals(Map.of("rk", "P1", "campaign", "spring"), parameters(calls.get(1)));
	}

	@Test
	public void linkWithoutQueryOrWithEmptyRewardKeyOpensNoReward() throws Exception {
		// Without a query there is no reward call, and the parameters are an empty object.
		Start.launch(view("zengame://open"));
		assertEquals(List.of(List.of("setUrlParameters", "{}")), linkCalls());

		GameNatives.calls.clear();
		// An empty rk still appears among the parameters but opens no reward.
		Start.launch(view("zengame://open?rk=&a=1"));
		List<List<Object>> calls = linkCalls();
		assertEquals(1, calls.size());
		assertEquals(Map.of("rk", "", "a", "1"), parameters(calls.get(0)));

		GameNatives.calls.clear();
		Bundle push = new Bundle();
		push.putString("rk", "");
		// A push bundle with an empty rk follows the same rule.
		Start.launch(new Intent().setClass(RuntimeEnvironment.getApplication(), Main.class).putExtra("push", push));
		assertEquals(List.of(List.of("setUrlParameters", "{\"rk\":\"\"}")), linkCalls());
	}
}
