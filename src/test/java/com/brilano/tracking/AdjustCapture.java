package com.brilano.tracking;

import android.content.Context;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.ResponseData;
import com.adjust.sdk.SessionParameters;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Takes the place of Adjust's package handler: the packages the SDK builds are kept here and none
 * is sent. install() gives the next Adjust start a fresh SDK that hands its packages to it.
 */
public class AdjustCapture implements IPackageHandler {
	private final LinkedBlockingQueue<ActivityPackage> packages = new LinkedBlockingQueue<ActivityPackage>();

	public static AdjustCapture install() {
		Adjust.getDefaultInstance().teardown(true);
		AdjustCapture capture = new AdjustCapture();
		AdjustFactory.setPackageHandler(capture);
		return capture;
	}

	/** The next package of that kind that the SDK builds, or null after a few seconds. */
	public ActivityPackage next(ActivityKind kind) throws InterruptedException {
		for (ActivityPackage p; (p = packages.poll(5, TimeUnit.SECONDS)) != null; ) {
			if (p.getActivityKind() == kind) {
				return p;
			}
		}
		return null;
	}

	@Override public void init(IActivityHandler activityHandler, Context context, boolean startsSending) {}
	@Override public void addPackage(ActivityPackage activityPackage) { packages.add(activityPackage); }
	@Override public void sendFirstPackage() {}
	@Override public void sendNextPackage(ResponseData responseData) {}
	@Override public void closeFirstPackage(ResponseData responseData, ActivityPackage activityPackage) {}
	@Override public void pauseSending() {}
	@Override public void resumeSending() {}
	@Override public void updatePackages(SessionParameters sessionParameters) {}
	@Override public void teardown(boolean deleteState) {}
}
