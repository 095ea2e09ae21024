/*
 * Stand-in for the Play billing client's purchase.
 */
package com.brilano.payment.utils;

/**
 * Only hands back its constructor's values; the JSON is never parsed.
 */
public class Purchase {
	private final String mItemType;
	private final String mSku;
	private final String mOrderId;
	private final String mOriginalJson;
	private final String mSignature;

	public Purchase(String itemType, String sku, String orderId, String originalJson, String signature) {
		mItemType = itemType;
		mSku = sku;
		mOrderId = orderId;
		mOriginalJson = originalJson;
		mSignature = signature;
	}

	public String getItemType() {
		return mItemType;
	}

	public String getSku() {
		return mSku;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
