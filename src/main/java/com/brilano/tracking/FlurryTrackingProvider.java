/*
 * Forwards tracking to Flurry. The agent is initialised with the stored key in onCreate, and a
 * session is opened in onStart and closed in onStop, all using the same stored context. Only
 * generic events reach Flurry; social-login, purchase and level events, as well as pause, resume,
 * destroy and existing-user calls, are accepted and ignored.
 */
package com.brilano.tracking;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

public class FlurryTrackingProvider	extends ZenTrackingProviderBase {

	/**
	 * The same context is used for init and for both session calls.
	 */
	private Context mContext = null;
	private String mFlurryKey = null;
	
	public FlurryTrackingProvider (Context aContext, String aFlurryKey) {
		this.mContext = aContext;
		this.mFlurryKey = aFlurryKey;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ZenLog.print("zentracking", "FlurryTrackingProvider.onCreate");
		FlurryAgent.init(this.mContext, this.mFlurryKey);
	}

	@Override
	public void onStart() {
		ZenLog.print("zentracking", "FlurryTrackingProvider.onStart");
		FlurryAgent.onStartSession(this.mContext);
	}
	
	@Override
	public void onStop() {
		ZenLog.print("zentracking", "FlurryTrackingProvider.onStop");
		FlurryAgent.onEndSession(this.mContext);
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
	public void onEventCommon(String eventName,
			HashMap<String, String> mInfo) {
		// Any exception from logging is printed and swallowed, so a Flurry failure never reaches
		// the caller of onEventCommon.
		try {
			ZenLog.print("zentracking", "Record Flurry Event: " + eventName);
			FlurryAgent.logEvent(eventName, mInfo);
		} catch (Exception exp) {
			if (exp != null) {
				exp.printStackTrace();
			}
		}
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
