/*
 * Stand-in for Facebook's deferred app links: it answers through the main looper with the link
 * that has been set, or with null when none is set, as for an install without one.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
	private static Uri sDeferredLink = null;

	private final Uri mTargetUri;

	private AppLinkData(Uri targetUri) {
		mTargetUri = targetUri;
	}

	public static void setDeferredLink(Uri link) {
		sDeferredLink = link;
	}

	public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
		final Uri link = sDeferredLink;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				completionHandler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link));
			}
		});
	}

	public Uri getTargetUri() {
		return mTargetUri;
	}

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}
}
