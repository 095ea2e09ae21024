/*
 * Stand-in for the Play billing client: billing can't be reached here. Its catalog and the
 * purchases it holds play the store's part. It answers unpaid: a purchase is cancelled by the
 * user unless a test's own call has set the next one to be paid. Answers come through the main
 * looper, and one async operation runs at a time.
 */
package com.brilano.payment.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_BAD_RESPONSE = -1002;

	private static final Map<String, SkuDetails> sCatalog = new LinkedHashMap<String, SkuDetails>();
	private static final List<Purchase> sOwned = new ArrayList<Purchase>();
	private static boolean sNextPurchasePaid = false;
	private static int sOrderCount = 0;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mAsyncInProgress = false;
	private String mAsyncOperation = "";

	/**
	 * Context and key are ignored here; Play's IabHelper keeps the key to verify purchase
	 * signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	/** The store's catalog, filled by a test or the start. */
	public static void addProduct(SkuDetails details) {
		sCatalog.put(details.getSku(), details);
	}

	/** Only a test's own call makes the next purchase paid. */
	public static void setNextPurchasePaid() {
		sNextPurchasePaid = true;
	}

	public static void reset() {
		sCatalog.clear();
		sOwned.clear();
		sNextPurchasePaid = false;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * Does nothing here, unlike IabHelper's dispose, which unbinds from billing and makes later
	 * calls fail.
	 */
	public void dispose() {
	}

	/**
	 * Always false here, while IabHelper handles the result of its own purchase request and
	 * returns true for it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * querySkuDetails is ignored and neither setup nor disposal is checked, as IabHelper does; a
	 * null SKU list throws here, while IabHelper skips it.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, final List<String> moreItemSkus,
			final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
			throws IabAsyncInProgressException {
		flagStartAsync("refresh inventory");
		answer(new Runnable() {
			public void run() {
				flagEndAsync();
				Inventory inv = new Inventory();
				for (String sku : moreItemSkus) {
					if (sCatalog.containsKey(sku)) {
						inv.addSkuDetails(sCatalog.get(sku));
					}
				}
				for (String sku : moreSubsSkus) {
					if (sCatalog.containsKey(sku)) {
						inv.addSkuDetails(sCatalog.get(sku));
					}
				}
				for (Purchase purchase : sOwned) {
					inv.addPurchase(purchase);
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, final String itemType, List<String> oldSkus,
			int requestCode, final OnIabPurchaseFinishedListener listener, final String extraData)
			throws IabAsyncInProgressException {
		flagStartAsync("launchPurchaseFlow");
		final boolean paid = sNextPurchasePaid;
		sNextPurchasePaid = false;
		answer(new Runnable() {
			public void run() {
				flagEndAsync();
				if (!paid) {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
					return;
				}
				String orderId = "GPA.0000-0000-0000-" + (++sOrderCount);
				String json = "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku
						+ "\",\"developerPayload\":\"" + extraData + "\"}";
				Purchase purchase = new Purchase(itemType, sku, orderId, json, "");
				sOwned.add(purchase);
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		flagStartAsync("consume");
		answer(new Runnable() {
			public void run() {
				flagEndAsync();
				if (sOwned.remove(purchase)) {
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
				} else {
					listener.onConsumeFinished(purchase, new IabResult(IABHELPER_BAD_RESPONSE, "Item not owned: " + purchase.getSku()));
				}
			}
		});
	}

	public void flagEndAsync() {
		mAsyncInProgress = false;
		mAsyncOperation = "";
	}

	private void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncInProgress) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncInProgress = true;
		mAsyncOperation = operation;
	}

	private void answer(Runnable runnable) {
		mHandler.post(runnable);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
