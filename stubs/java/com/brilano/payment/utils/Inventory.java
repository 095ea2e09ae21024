/*
 * Stand-in for the Play billing client's inventory: product details and owned purchases.
 */
package com.brilano.payment.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Getters return the live map and list, filled from this package.
 */
public class Inventory {
	private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private final List<Purchase> mPurchases = new ArrayList<Purchase>();

	void addSkuDetails(SkuDetails details) {
		mSkuMap.put(details.getSku(), details);
	}

	void addPurchase(Purchase purchase) {
		mPurchases.add(purchase);
	}

	public Map<String, SkuDetails> getAllSkuDetails() {
		return mSkuMap;
	}

	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}
}
