package com.brilano.social;

import android.app.Activity;

/**
 * A social SDK, built by reflection from its config's adapter_class_name.
 */
public interface ZenSocialSDKAdapter {
	void init(ZenSocialSDKAdapterConfig config, Activity activity);
}
