/*
 * Facebook social config. Its constructor points adapter_class_name at
 * ZenSocialSDKAdapterFacebook, so that adapter serves it.
 */
package com.brilano.social.facebook;

import com.brilano.social.ZenSocialSDKAdapterConfig;

public class ZenSocialSDKAdapterConfigFacebook extends ZenSocialSDKAdapterConfig {
	public String device_id;

	public ZenSocialSDKAdapterConfigFacebook() {
		adapter_class_name = ZenSocialSDKAdapterFacebook.class.getName();
	}
}
