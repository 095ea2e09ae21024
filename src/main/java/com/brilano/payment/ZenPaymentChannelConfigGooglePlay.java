/*
 * Google Play payment config. Its constructor fills channel_class_name, so the manager builds
 * ZenPaymentChannelGooglePlay for it.
 */
package com.brilano.payment;

import com.brilano.paymentsmall.ZenPaymentChannelConfig;

public class ZenPaymentChannelConfigGooglePlay extends ZenPaymentChannelConfig {
	public String google_public_key;
	public String device_id;

	public ZenPaymentChannelConfigGooglePlay() {
		channel_class_name = ZenPaymentChannelGooglePlay.class.getName();
	}
}
