/*
 * Google Play variant of the game activity. It sets up PlatformController for "google" before the
 * base setup runs and supplies a payment config with one selected Google Play channel. It also
 * reports that this is not an Amazon build, so Adjust tokens come from the "google" section.
 */
package com.brilano.newstart;

import android.os.Bundle;

import com.brilano.payment.ZenPaymentChannelConfigGooglePlay;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.platform.PlatformController;

public class Main extends BaseMain {
	private static String TAG = "ClassicVegasSlots Activity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PlatformController.initPlatformController(this, "google");
		super.onCreate(savedInstanceState);	
	}
	
	@Override
	protected ZenPaymentChannelManagerConfig CreateZenPaymentChannelManagerConfig() {
		ZenPaymentChannelManagerConfig config = new ZenPaymentChannelManagerConfig();
        config.enable = true;
        config.context = this;
        
        
        ZenPaymentChannelConfigGooglePlay c = new ZenPaymentChannelConfigGooglePlay();
        c.google_public_key = "";
        c.device_id = "";
        c.selected = true;
        config.AddChannelConfig(c);
        
        return config;
	}
	
	@Override
	public boolean isAmazon()
	{
		return false;
	}
	
}
