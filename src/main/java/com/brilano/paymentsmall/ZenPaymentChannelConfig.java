package com.brilano.paymentsmall;

/**
 * channel_class_name names the channel built for this config.
 */
public class ZenPaymentChannelConfig {
	public String channel_class_name;
	public boolean selected = false;
	public boolean is_default = false;
}
