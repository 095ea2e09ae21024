/*
 * Stand-in for the Play billing client's product details.
 */
package com.brilano.payment.utils;

/**
 * Only hands back its constructor's values; getType gives the item type passed in.
 */
public class SkuDetails {
	private final String mItemType;
	private final String mSku;
	private final String mTitle;
	private final String mPrice;
	private final String mDescription;

	public SkuDetails(String itemType, String sku, String title, String price, String description) {
		mItemType = itemType;
		mSku = sku;
		mTitle = title;
		mPrice = price;
		mDescription = description;
	}

	public String getType() {
		return mItemType;
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getDescription() {
		return mDescription;
	}
}
