/*
 * Robolectric tests of the payment manager and its Google Play channel against IabHelper's
 * scripted store, whose catalog, owned purchases and paid flag the tests set. Each request is
 * answered asynchronously: IabHelper posts its answers to the main looper, and the channel's
 * results reach the game as GameNatives calls whose first element is the native name and second
 * the result code. answers() idles the looper, keeps the Native calls and clears the record, so
 * each assert sees only what the step before it caused. The tests cover the success path, a
 * consume made from inside the purchase callback, and the refusal codes.
 */
package com.brilano.paymentsmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brilano.game.GameNatives;
import com.brilano.newstart.Main;
import com.brilano.newstart.Start;
import com.brilano.payment.ZenPaymentChannelConfigGooglePlay;
import com.brilano.payment.ZenPaymentChannelGooglePlay;
import com.brilano.payment.utils.IabHelper;
import com.brilano.payment.utils.SkuDetails;
import com.brilano.thirdparty.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStore() {
		// The manager lives as long as the process; the last activity's end drops it.
		ZenPaymentChannelManager.getInstance().onDestory();
		// reset does not rewind the order counter, so order ids keep rising across tests; tests
		// read the purchase id from the answer instead of expecting a number.
		IabHelper.reset();
		// A consumable and a subscription; their titles, prices and descriptions come back in the
		// product list JSON.
		IabHelper.addProduct(new SkuDetails("inapp", "coins_100", "100 Coins", "$0.99", "A pile of coins"));
		IabHelper.addProduct(new SkuDetails("subs", "vip_month", "VIP", "$4.99", "A month of VIP"));
	}

	/** What reached the game since the last call, the ad channel's calls left out, then cleared. */
	private static List<List<Object>> answers() {
		// Idling runs every posted task, including answers that post further work, before the
		// record is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<List<Object>> calls = new ArrayList<List<Object>>();
		for (List<Object> call : GameNatives.calls) {
			if (((String) call.get(0)).startsWith("Native")) {
				calls.add(call);
			}
		}
		// The whole record is cleared, ad calls too, so nothing carries over into the next
		// answers() call.
		GameNatives.calls.clear();
		return calls;
	}

	/**
	 * Leaves both catalog SKUs known to the manager and the record empty, so the caller's first
	 * answers() call holds only its own step.
	 */
	private static ZenPaymentChannelManager launchAndGetProducts() {
		Start.launch(null);
		ZenPaymentChannelManager manager = ZenPaymentChannelManager.getInstance();
		manager.requestProducts(new String[] {"coins_100", "vip_month"});
		answers();
		return manager;
	}

	@Test
	public void productsPurchaseAndConsumeReachTheGame() throws Exception {
		Start.launch(null);
		// Drops whatever the launch itself sent, so the three answers below are only those of this
		// request.
		GameNatives.calls.clear();
		ZenPaymentChannelManager manager = ZenPaymentChannelManager.getInstance();

		manager.requestProducts(new String[] {"coins_100", "vip_month"});
		List<List<Object>> calls = answers();
		// One product request yields three calls: the product list with code 0 and its JSON, the
		// unverified receipts with an extra empty string, and the subscription list.
		assertEquals(3, calls.size());
		assertEquals(List.of("NativeOnGetProductList", 0), calls.get(0).subList(0, 2));
		JSONArray products = new JSONArray((String) calls.get(0).get(2));
		assertEquals(2, products.length());
		// Product order in the JSON isn't relied on, so coins_100 is taken from whichever index
		// holds it.
		JSONObject coins = products.getJSONObject(0).getString("productId").equals("coins_100") ? products.getJSONObject(0) : products.getJSONObject(1);
		assertEquals("100 Coins", coins.getString("title"));
		assertEquals("$0.99", coins.getString("price"));
		assertEquals("A pile of coins", coins.getString("description"));
		// Both lists are empty because freshStore cleared every owned purchase.
		assertEquals(List.of("NativeOnGetUnverifiedReceiptList", "[]", ""), calls.get(1));
		assertEquals(List.of("NativeOnGetSubscriptionList", "[]"), calls.get(2));

		manager.purchase("coins_100");
		// Without setNextPurchasePaid, IabHelper answers User canceled, which the game receives as
		// code 2 with an empty JSON object and that message.
		assertEquals(List.of(List.of("NativeDidCompletedTransaction", 2, "{}", "User canceled.")), answers());

		// The flag is spent by this one purchase only; IabHelper's first paid order here gives an
		// order id of the form GPA.0000-0000-0000-1.
		IabHelper.setNextPurchasePaid();
		manager.purchase("coins_100");
		calls = answers();
		assertEquals(List.of("NativeDidCompletedTransaction", 0), calls.get(0).subList(0, 2));
		JSONObject purchase = new JSONObject((String) calls.get(0).get(2));
		assertEquals("coins_100", purchase.getString("productId"));
		// The purchase id equals the orderId inside the receipt JSON that IabHelper built.
		assertEquals(purchase.getString("purchaseId"), new JSONObject(purchase.getString("receipt")).getString("orderId"));
		assertTrue(purchase.has("signature"));

		// A paid purchase stays in the unverified list until it is consumed.
		manager.getUnverifiedReceiptList();
		calls = answers();
		JSONArray unverified = new JSONArray((String) calls.get(0).get(1));
		assertEquals(purchase.getString("purchaseId"), unverified.getJSONObject(0).getString("purchaseId"));

		manager.consume(purchase.getString("purchaseId"));
		// Code 0: IabHelper found the purchase among the owned ones and removed it, so the list
		// that follows is empty.
		assertEquals(List.of(List.of("NativeOnConsumeTransaction", 0)), answers());
		manager.getUnverifiedReceiptList();
		assertEquals(List.of(List.of("NativeOnGetUnverifiedReceiptList", "[]", "")), answers());
	}

	@Test
	public void aPurchaseConsumedFromItsOwnCallbackIsConsumed() {
		ZenPaymentChannelGooglePlay channel = new ZenPaymentChannelGooglePlay();
		List<Object> consumed = new ArrayList<Object>();
		// The proxy stands in for the game's listener: on a successful purchase it consumes at
		// once, and it records each consume code; it returns null for every method.
		ZenPaymentListener listener = (ZenPaymentListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ZenPaymentListener.class}, (proxy, method, args) -> {
					if (method.getName().equals("onPurchaseFinished") && args[0].equals(0)) {
						// This nested consume works because IabHelper clears its async flag before
						// calling the purchase listener; otherwise consumeAsync would throw
						// IabAsyncInProgressException.
						channel.consume(((ZenPaymentPurchaseData) args[1]).getPurchaseId());
					} else if (method.getName().equals("onConsume")) {
						consumed.add(args[0]);
					}
					return null;
				});
		// The channel gets an activity that was built but never created, and is set up directly
		// through init and onCreate, without the manager.
		channel.init(new ZenPaymentChannelConfigGooglePlay(), Robolectric.buildActivity(Main.class).get(), listener);
		channel.onCreate(null);
		// Each answers() lets one step's answer land before the next step starts, since IabHelper
		// allows one async operation at a time.
		answers();
		channel.requestProducts(new String[] {"coins_100"});
		answers();
		IabHelper.setNextPurchasePaid();
		channel.purchase("coins_100");
		answers();
		// One consume, with code 0.
		assertEquals(List.of(0), consumed);
	}

	@Test
	public void purchaseIsRefusedBeforeSetupAndBeforeProducts() {
		// Built directly, without Start.launch; the setup answer waits on the looper, so the first
		// purchase is refused with code 3, whose message isn't checked.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create().start().resume();
		ZenPaymentChannelManager.getInstance().purchase("coins_100");
		List<Object> refused = answers().get(0);
		assertEquals(List.of("NativeDidCompletedTransaction", 3, "{}"), refused.subList(0, 3));

		// The answers() call above ran the setup, but no products were ever requested, so this
		// purchase gets code 4.
		ZenPaymentChannelManager.getInstance().purchase("coins_100");
		assertEquals(List.of(List.of("NativeDidCompletedTransaction", 4, "{}", "no available SKU")), answers());
		// The activity is ended so that the manager tied to it doesn't outlive this test.
		controller.pause().stop().destroy();
	}

	@Test
	public void purchaseErrorsTheCodeChecks() throws Exception {
		ZenPaymentChannelManager manager = launchAndGetProducts();

		IabHelper.setNextPurchasePaid();
		manager.purchase("vip_month");
		manager.requestProducts(new String[] {"vip_month"});
		answers();
		manager.purchase("vip_month");
		// After the paid vip_month purchase, buying it again is refused with code 1 and repeat
		// SKU.
		assertEquals(List.of(List.of("NativeDidCompletedTransaction", 1, "{}", "repeat SKU")), answers());

		// A SKU outside the catalog gets code 4, as when no products were fetched.
		manager.purchase("gems_5");
		assertEquals(List.of(List.of("NativeDidCompletedTransaction", 4, "{}", "no available SKU")), answers());

		// A consume and two purchases while the products query is in flight.
		IabHelper.setNextPurchasePaid();
		manager.purchase("coins_100");
		String purchaseId = new JSONObject((String) answers().get(0).get(2)).getString("purchaseId");
		manager.requestProducts(new String[] {"coins_100"});
		// runOneTask runs only the first queued task instead of idling the whole queue.
		shadowOf(Looper.getMainLooper()).runOneTask();
		manager.consume(purchaseId);
		manager.purchase("coins_100");
		manager.purchase("coins_100");
		assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
		List<List<Object>> calls = answers();
		// The consume is answered with code 1; the call at index 2 is a purchase refused with code
		// 1, and a toast asks the player to retry.
		assertEquals(List.of("NativeOnConsumeTransaction", 1), calls.get(0));
		assertEquals(List.of("NativeDidCompletedTransaction", 1, "{}"), calls.get(2).subList(0, 3));

		manager.requestProducts(new String[0]);
		// An empty SKU array gets code 1, an empty list and this message.
		assertEquals(List.of(List.of("NativeOnGetProductList", 1, "[]", "sku array is null")), answers());

		manager.consume("GPA.unknown");
		// An id that matches no purchase is answered with code 1.
		assertEquals(List.of(List.of("NativeOnConsumeTransaction", 1)), answers());

		manager.setEnable(false);
		manager.purchase("coins_100");
		// With payment disabled, the purchase is refused with code 1 before it reaches any
		// channel.
		assertEquals(List.of(List.of("NativeDidCompletedTransaction", 1, "{}", "payment is not enabled")), answers());

		// A manager whose config selects no channel.
		manager.onDestory();
		ZenPaymentChannelManagerConfig config = new ZenPaymentChannelManagerConfig();
		config.enable = true;
		config.context = Robolectric.buildActivity(Main.class).get();
		// A config with only enable and context set; no channel is created from it.
		ZenPaymentChannelManager.getInstance().createChannelsFromConfig(config);
		ZenPaymentChannelManager.getInstance().purchase("coins_100");
		assertEquals(List.of(List.of("NativeDidCompletedTransaction", 2, "{}", "no payment channel")), answers());
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.error_title), dialog.getTitle());
		// -1 is DialogInterface.BUTTON_POSITIVE, whose text comes from the error_button string.
		assertEquals(app.getString(R.string.error_button), ShadowAlertDialog.getLatestAlertDialog().getButton(-1).getText());
	}
}
