package com.brilano.tracking;

import android.content.Context;
import android.os.Bundle;

import com.brilano.zensdk.ZenLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

/**
 * Records only common events in Firebase Analytics. Social login, purchase and level events are
 * no-ops here. In sandbox mode analytics collection is off, so test traffic stays out of the data.
 */
public class FirebaseTrackingProvider extends ZenTrackingProviderBase {

	private FirebaseAnalytics mFirebaseAnalytics = null;

	public FirebaseTrackingProvider(Context aContext, boolean aIsInSandBoxMode) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(aContext);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(!aIsInSandBoxMode);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void setExistingUser(boolean isExistingUser) {
	}

	@Override
	public void onEventCommon(String eventName, HashMap<String, String> mInfo) {
		ZenLog.print("zentracking", "Record Firebase Event: " + eventName);
		Bundle params = new Bundle();
		for (String key : mInfo.keySet()) {
			params.putString(key, mInfo.get(key));
		}
		mFirebaseAnalytics.logEvent(eventName, params);
	}

	@Override
	public void onEventSocialLogin(String social_user_id, String user_id) {
	}

	@Override
	public void onEventPurchase(String product_id, String trans_id,
			float revenue, String currency_code, String social_user_id,
			String user_id) {
	}

	@Override
	public void onEventLevelRecord(String level_id, String social_user_id,
			String user_id) {
	}
}
