package com.brilano.social.facebook;

import android.app.Activity;

import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.ZenSocialSDKAdapterConfig;
import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook adapter: activates app events for the application, which ZenFacebookWorker's logging
 * relies on.
 */
public class ZenSocialSDKAdapterFacebook implements ZenSocialSDKAdapter {

	@Override
	public void init(ZenSocialSDKAdapterConfig config, Activity activity) {
		AppEventsLogger.activateApp(activity.getApplication());
	}
}
