/*
 * A purchase as a channel reports it to the payment listener.
 */
package com.brilano.paymentsmall;

public interface ZenPaymentPurchaseData {
	String getPurchaseId();

	String getProductId();

	String getReceipt();

	String getSignature();
}
