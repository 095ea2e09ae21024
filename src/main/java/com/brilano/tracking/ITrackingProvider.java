/*
 * Contract that every tracking service implements. ZenSDK calls the lifecycle methods on each
 * registered provider from the activity's callbacks, and the event methods carry the game's
 * analytics records.
 */
package com.brilano.tracking;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A tracking service: it follows the activity's lifecycle and records the game's events.
 */
public interface ITrackingProvider {
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onStop();

	void onPause();

	void onResume();

	void onDestroy();

	void setExistingUser(boolean isExistingUser);

	/**
	 * The entries of mInfo become the event's parameters; FirebaseTrackingProvider copies each one
	 * as a string into a Bundle.
	 */
	void onEventCommon(String eventName, HashMap<String, String> mInfo);

	void onEventSocialLogin(String social_user_id, String user_id);

	void onEventPurchase(String product_id, String trans_id, float revenue, String currency_code,
			String social_user_id, String user_id);

	void onEventLevelRecord(String level_id, String social_user_id, String user_id);
}
