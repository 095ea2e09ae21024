/*
 * Forwards the app's tracking calls to the Adjust SDK. The constructor configures and starts
 * Adjust in sandbox or production mode, but only when an app token is given. Each event is looked
 * up by name in a name-to-token map and dropped with a "zentracking" log line when no token is
 * found. The lifecycle hooks are wired as follows: onCreate passes the launch intent's data URI to
 * Adjust, onPause and onResume are forwarded, and the other hooks do nothing.
 */
package com.brilano.tracking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;
import java.util.Map;

public class AdjustTrackingProvider extends ZenTrackingProviderBase {

	/**
	 * Used both as the context for AdjustConfig and to read the launch intent in onCreate, so it
	 * must be non-null by the time onCreate runs.
	 */
	Activity mActivity = null;
	String mAppToken = null;
	/**
	 * Maps event names to Adjust event tokens. The caller's map is held by reference, so later
	 * changes to it affect lookups.
	 */
	Map<String, String> mEventTokens = null;
	boolean mIsInSandBoxMode = false;

	public AdjustTrackingProvider(Activity aActivity, String aAppToken,
			Map<String, String> aEventTokens, boolean aIsInSandBoxMode) {
		mActivity = aActivity;
		mAppToken = aAppToken;
		mIsInSandBoxMode = aIsInSandBoxMode;

		// A null map becomes an empty one, so every lookup returns null and the event is logged
		// and skipped rather than failing.
		if (aEventTokens == null) {
			mEventTokens = new HashMap<String, String>();
		} else {
			mEventTokens = aEventTokens;
		}

		// With a null app token Adjust.onCreate is never called, yet the lifecycle and event
		// methods below still call into Adjust.
		if (aAppToken != null) {
			String environment; 
			if (this.mIsInSandBoxMode) {
				environment = AdjustConfig.ENVIRONMENT_SANDBOX;
			}
			else {
				environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
			}
			AdjustConfig config = new AdjustConfig(this.mActivity, aAppToken, environment);
			Adjust.onCreate(config);
		}
	}

	/**
	 * Returns the token mapped to the name, or null when the name has no entry.
	 */
	private String GetEventToken(String aEventName) {
		if (this.mEventTokens != null) {
			return this.mEventTokens.get(aEventName);
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent.getData() is null when the activity was not started with a data URI, and that
		// null is passed to Adjust as-is.
		Intent intent = mActivity.getIntent();
		Uri t_Uri = intent.getData();

		Adjust.appWillOpenUrl(t_Uri);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {
		Adjust.onPause();
	}

	@Override
	public void onResume() {
		Adjust.onResume();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void setExistingUser(boolean isExistingUser) {
	}

	@Override
	public void onEventCommon(String eventName, HashMap<String, String> mInfo) {
		String event_token = this.GetEventToken(eventName);
		if (event_token == null) {
			ZenLog.print("zentracking", "Failed to get event token for common event");
			return;
		}
		AdjustEvent event = new AdjustEvent(event_token);
		for (String key : mInfo.keySet()) {
			event.addCallbackParameter(key, mInfo.get(key));
		}
		Adjust.trackEvent(event);
	}

	@Override
	public void onEventSocialLogin(String social_user_id, String user_id) {
		// The token is looked up under the fixed name "social_login", and user_id is sent under
		// the parameter name "udid".
		String event_token = GetEventToken("social_login");
		if (event_token == null) {
			ZenLog.print("zentracking", "Failed to get event token for social_login");
			return;
		}

		AdjustEvent event = new AdjustEvent(event_token);
		event.addCallbackParameter("social_user_id", social_user_id);
		event.addCallbackParameter("udid", user_id);
		Adjust.trackEvent(event);
	}

	@Override
	public void onEventPurchase(String product_id, String trans_id,
			float revenue, String currency_code, String social_user_id,
			String user_id) {
		// currency_code is sent twice: as a callback parameter and, with revenue, as the event's
		// revenue currency.
		String event_token = GetEventToken("purchase");
		if (event_token == null) {
			ZenLog.print("zentracking", "Failed to get event token for Purchase");
			return;
		}

		AdjustEvent event = new AdjustEvent(event_token);
		event.addCallbackParameter("social_user_id", social_user_id);
		event.addCallbackParameter("udid", user_id);
		event.addCallbackParameter("transaction_id", trans_id);
		event.addCallbackParameter("product_id", product_id);
		event.addCallbackParameter("currency_code", currency_code);
		event.setRevenue(revenue, currency_code);
		Adjust.trackEvent(event);
	}

	@Override
	public void onEventLevelRecord(String level_id, String social_user_id,
			String user_id) {
		// The lookup name is built from the level, so each level needs its own map entry: level_id
		// "5" gives "level5_achieved".
		String event_name = "level" +level_id +"_achieved";

		String event_token = GetEventToken(event_name);
		if (event_token == null) {
			ZenLog.print("zentracking", "Failed to get event token for event: " + event_name);
			return;
		}

		AdjustEvent event = new AdjustEvent(event_token);
		event.addCallbackParameter("level_id", level_id);
		event.addCallbackParameter("social_user_id", social_user_id);
		event.addCallbackParameter("udid", user_id);
		Adjust.trackEvent(event);
	}

}
