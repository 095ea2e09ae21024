package com.brilano.paymentsmall;

import java.util.List;

/**
 * Answers of a payment channel; result codes are those of ZenPaymentResult.
 */
public interface ZenPaymentListener {
	void onPurchaseFinished(int result, ZenPaymentPurchaseData purchaseInfo, String errorMsg);

	void onReceiveProducts(int result, List<ZenPaymentSkuData> products, String errorMsg);

	void onGetUnverifiedReceiptList(List<ZenPaymentPurchaseData> purchaseInfos, String errorMsg);

	void onConsume(int result, String message);

	void onGetSubscriptionList(List<ZenPaymentPurchaseData> purchaseInfos, String errorMsg);
}
