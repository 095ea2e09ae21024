package com.brilano.payment;

import com.brilano.payment.utils.Purchase;
import com.brilano.paymentsmall.ZenPaymentPurchaseData;

/**
 * A Google Play purchase as the manager reports it; the purchase is null on failure paths, and
 * then every field is null. The purchase id is the order id, which consume() expects.
 */
public class PurchaseDataGooglePlay implements ZenPaymentPurchaseData {
	private Purchase m_purchase;

	public PurchaseDataGooglePlay(Purchase purchase) {
		m_purchase = purchase;
	}

	@Override
	public String getPurchaseId() {
		return m_purchase == null ? null : m_purchase.getOrderId();
	}

	@Override
	public String getProductId() {
		return m_purchase == null ? null : m_purchase.getSku();
	}

	@Override
	public String getReceipt() {
		return m_purchase == null ? null : m_purchase.getOriginalJson();
	}

	@Override
	public String getSignature() {
		return m_purchase == null ? null : m_purchase.getSignature();
	}
}
