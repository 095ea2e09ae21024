/*
 * Stand-in for Facebook app events: it records what it is given; nothing is sent from here.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
	public static Application activatedApp = null;
	public static String pushRegistrationId = null;
	/** Each push open logged: its payload and action. */
	public static final List<Object[]> pushOpens = new ArrayList<Object[]>();

	public static void activateApp(Application application) {
		activatedApp = application;
	}

	public static void setPushNotificationsRegistrationId(String registrationId) {
		pushRegistrationId = registrationId;
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPushNotificationOpen(Bundle payload, String action) {
		pushOpens.add(new Object[] {payload, action});
	}
}
