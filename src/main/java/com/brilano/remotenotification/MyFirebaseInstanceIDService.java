package com.brilano.remotenotification;

import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives Firebase token refreshes and forwards each new token to Facebook app events so push
 * campaigns reach this device.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	private static final String TAG = "MyInstanceIDListenerService";

	/**
	 * Called when the InstanceID token is updated; passes the new token on to
	 * the Facebook app events logger.
	 */
	@Override
	public void onTokenRefresh() {
		try {
			// Serializes refreshes handled by this service instance.
			synchronized (this) {
				// Get updated InstanceID token.
				String refreshedToken = FirebaseInstanceId.getInstance().getToken();
				// Logs only whether a token arrived, never the token itself.
				Log.d(TAG, "Refreshed token: " + (refreshedToken != null ? "<received>" : null));

				if(refreshedToken != null) {
					AppEventsLogger.setPushNotificationsRegistrationId(refreshedToken);
				}
			}
		} catch (Exception error) {
			// Failures are logged and swallowed, so a refresh error never escapes the service.
			Log.e(TAG, "Failed to complete token refresh", error);
		}
	}
}
