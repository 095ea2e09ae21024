package com.brilano.social.facebook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

/**
 * ZenFacebookWorker:
 * This wrapper class wraps Facebook SDK related functionality
 * used by the native side.
 * 
 */


public class ZenFacebookWorker {
	
	/**
	 * Called to log a push notification open event. 
	 * @param aContext the context used to create the logger
	 * @param aPayload the push notification payload
	 * @param aAction the action taken on the notification
	 */
	public static void logPushNotificationOpen(final Context aContext, final Bundle aPayload, final String aAction) {
		// A new logger is built per call, bound to the given context.
		AppEventsLogger logger = AppEventsLogger.newLogger(aContext);
		logger.logPushNotificationOpen(aPayload, aAction);
	}
	
	/**
	 * The handler runs only when deferred link data exists. With no link, it is never called, so
	 * callers must not wait on it as a completion signal.
	 */
	public static void fetchDeferredAppLinkData(final Context aContext, final CompletionHandler aCompletionHandler) {
		AppLinkData.fetchDeferredAppLinkData(aContext, new AppLinkData.CompletionHandler() {
			@Override
			public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
				if (appLinkData != null) {
					// Only the target URI is handed to the native side.
					aCompletionHandler.onDeferredAppLinkDataFetched(appLinkData.getTargetUri()); 
				}
			}
	    });
	}

	public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(Uri appLinkData);
    };

}
