package com.brilano.paymentsmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A payment channel: the manager builds it from its config, forwards the activity's lifecycle and
 * routes the game's requests to it; answers go back through the listener.
 */
public interface ZenPaymentChannel {
	void init(ZenPaymentChannelConfig config, Activity context, ZenPaymentListener listener);

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onStop();

	void onPause();

	void onResume();

	void onDestroy();

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void requestProducts(String[] skuArray);

	void purchase(String strSku);

	void consume(String purchaseId);

	void getUnverifiedReceiptList();

	ZenPaymentChannelConfig getConfig();

	String getPaymentChannelName();
}
