/*
 * Records which app store the build targets and derives that store's app-page links from the
 * package name. It registers the launch with AppRater and opens the store page on request.
 * initPlatformController must run first: APP_PNAME is null until then, so a link built earlier
 * would end in "null".
 */
package com.brilano.platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brilano.log.MyLog;
import com.brilano.newstart.BaseMain;

import org.codechimp.apprater.AppRater;

public class PlatformController {
	private static final String TAG = "PlatformController";

	public static final String PLATFORM_GOOGLE = "google";
	public static final String PLATFORM_AMAZON = "amazon";

	private static String APP_PNAME; 

	private static final String GOOGLE_APP_HTTP_URL = "https://play.google.com/store/apps/details?id=";
	private static final String GOOGLE_APP_URL = "market://details?id=";
	private static final String AMAZON_APP_URL = "http://www.amazon.com/gp/mas/dl/android?p=";

	
	/**
	 * Any platform string other than the two constants leaves the link fields at their initial
	 * values, which match the PLATFORM_GOOGLE branch.
	 */
	private static String mPlatform = "UNKNOWN";
	
	private static String mCurAppUrl = GOOGLE_APP_URL;
	private static String mCurAppHttpURL = GOOGLE_APP_HTTP_URL;
	
	public static void initPlatformController(Context context, String platform) { 
		mPlatform = platform;
		
		APP_PNAME = context.getPackageName();
		
		if (getCurrentPlatform().equals(PLATFORM_GOOGLE)) {
			mCurAppUrl = GOOGLE_APP_URL;
			mCurAppHttpURL = GOOGLE_APP_HTTP_URL;
		} else if (getCurrentPlatform().equals(PLATFORM_AMAZON)) {
			mCurAppUrl = AMAZON_APP_URL;
			// For this platform both link fields hold the same web link, so getAppHttplink and
			// openAppLink use the same address.
			mCurAppHttpURL = AMAZON_APP_URL;
		}
		
		AppRater.app_launched(context, getAppHttplink()); 
	}
	
	static public String getCurrentPlatform() {
		return mPlatform;
	}
	
	public static String getAppHttplink() {
		return mCurAppHttpURL + APP_PNAME;
	}
	
	public static void openAppLink()
    {
    	// Posts the intent to BaseMain's GL thread. A failure to start the activity, such as no
    	// app handling the link, is only logged.
    	BaseMain.getInstance().runOnGLThread(new Runnable() {
    		@Override
    		public void run() {
    			try {
                    BaseMain.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mCurAppUrl+APP_PNAME)));
                  } catch (Exception e) {
                	  MyLog.e("OpenURL", e.toString());
                  }
            } 
        });
    }
}
