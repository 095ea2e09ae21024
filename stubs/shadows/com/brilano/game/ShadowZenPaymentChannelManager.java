/*
 * Stand-in for the game's side of ZenPaymentChannelManager's natives.
 */
package com.brilano.game;

import com.brilano.paymentsmall.ZenPaymentChannelManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric routes the manager's natives here; each only records its name and arguments in
 * GameNatives.
 */
@Implements(ZenPaymentChannelManager.class)
public class ShadowZenPaymentChannelManager {
	@Implementation
	protected static void NativeDidCompletedTransaction(int result, String purchaseJson, String errorMsg) {
		GameNatives.record("NativeDidCompletedTransaction", result, purchaseJson, errorMsg);
	}

	@Implementation
	protected static void NativeOnConsumeTransaction(int result) {
		GameNatives.record("NativeOnConsumeTransaction", result);
	}

	@Implementation
	protected static void NativeOnGetProductList(int result, String products, String errorMsg) {
		GameNatives.record("NativeOnGetProductList", result, products, errorMsg);
	}

	@Implementation
	protected static void NativeOnGetSubscriptionList(String purchases) {
		GameNatives.record("NativeOnGetSubscriptionList", purchases);
	}

	@Implementation
	protected static void NativeOnGetUnverifiedReceiptList(String purchases, String errorMsg) {
		GameNatives.record("NativeOnGetUnverifiedReceiptList", purchases, errorMsg);
	}
}
