package com.brilano.social;

/**
 * Names the adapter class that serves this config.
 */
public class ZenSocialSDKAdapterConfig {
	public String adapter_class_name;
}
