/*
 * Connects an in-app billing helper (IabHelper) to the payment channel interface of the base
 * class, and reports every outcome through a ZenPaymentListener. init must run before onCreate,
 * which builds the helper from the configured activity and public key and starts an asynchronous
 * setup; requestProducts and purchase refuse to work until that setup reports success. A product
 * query fills skuAllMap with SKU details and sorts owned purchases into one-time items keyed by
 * order id and subscriptions keyed by SKU. purchase and consume read those maps, and the result of
 * the purchase screen reaches the helper only through onActivityResult.
 */
package com.brilano.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.brilano.payment.utils.IabHelper;
import com.brilano.payment.utils.IabResult;
import com.brilano.payment.utils.Inventory;
import com.brilano.payment.utils.Purchase;
import com.brilano.payment.utils.SkuDetails;
import com.brilano.paymentsmall.ZenPaymentChannelBase;
import com.brilano.paymentsmall.ZenPaymentChannelConfig;
import com.brilano.paymentsmall.ZenPaymentListener;
import com.brilano.paymentsmall.ZenPaymentPurchaseData;
import com.brilano.paymentsmall.ZenPaymentResult;
import com.brilano.paymentsmall.ZenPaymentSkuData;
import com.brilano.paymentsmall.utils.ReceiptRecords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZenPaymentChannelGooglePlay extends ZenPaymentChannelBase
{
	public static String TAG = "LimePayChannelGP";
	private static String KEY = "YOUR_KEY_HERE";

    /**
     * Set by init from the config it is given, so that config must really be a
     * ZenPaymentChannelConfigGooglePlay or the cast there throws ClassCastException.
     */
    protected ZenPaymentChannelConfigGooglePlay m_config = null;
    
    protected String m_strPublicKey = "";
    protected String m_strAndroidId = "";

    /**
     * A Handler built without a Looper is bound to the thread that constructs this channel, and
     * requestProducts posts its inventory query to that thread.
     */
    protected Handler m_handler = new Handler();
    protected Activity m_activity = null;
    protected ZenPaymentListener m_listener = null;

    protected ReceiptRecords m_receipts = null;


    /**
     * Created in onCreate and set back to null in onDestroy; onActivityResult, consume and
     * purchase use it without a null check.
     */
    protected IabHelper mHelper = null;

    /**
     * Written only by the setup callback, so it stays false until the asynchronous setup succeeds;
     * when setup fails, mSetupFailReason keeps the helper's message and it is appended to later
     * not-initialised errors.
     */
    protected boolean mSetupDone = false;
    /**
     * Set by the first successful inventory query and never reset here; purchase refuses with
     * E_PAYMENT_GET_PRODUCTS_FAILED until then.
     */
    protected boolean mReceivedProducts = false;
    protected String mSetupFailReason = "";
    
    /**
     * One-time purchases keyed by order id, not SKU, because consume looks them up by purchase id;
     * new queries add to this map without clearing it, and entries leave only when a consume
     * finishes.
     */
    private Map<String,Purchase> skuPurchaseMap = new HashMap();
    /**
     * Owned subscriptions keyed by SKU; each inventory query rebuilds it from scratch, and each
     * successful subscription purchase adds to it.
     */
    private Map<String,Purchase> skuSubscriptionMap = new HashMap();
    /**
     * Details of every SKU any query has returned; purchase reads the item type from here.
     */
    private Map<String,SkuDetails> skuAllMap = new HashMap();

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 999;
	
	public ZenPaymentChannelGooglePlay()
	{
	  super();
	  SetPaymentChannel(10000);
	}

	

	@Override
	public void init(ZenPaymentChannelConfig config, Activity context, ZenPaymentListener listener)
	{
	  m_config = (ZenPaymentChannelConfigGooglePlay) config;
	  m_strPublicKey = m_config.google_public_key;
      m_strAndroidId = m_config.device_id;

      m_activity = context;
      m_listener = listener;

      m_receipts = new ReceiptRecords(context, "googleplay_receipts");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "Google Play IAP plugin onCreate");

        try
        {
            // Depends on init having set m_activity and m_strPublicKey; exceptions thrown while
            // building the helper or starting setup are only logged, so mSetupDone stays false.
            mHelper = new IabHelper(m_activity, m_strPublicKey);
            mHelper.enableDebugLogging(true);

            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "onIabSetupFinished: " + result);

                    // Returning here leaves mSetupDone false, so every later request is answered
                    // with E_PAYMENT_NOT_INIT together with this message.
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.e(TAG, "Problem setting up in-app billing: " + result);
                        mSetupFailReason = result.getMessage();
                        return;
                    }

                    mSetupDone = true;
                    Log.d(TAG, "Setup successful. Querying inventory.");
                }
            });

        } catch(Exception e) {
               if (e != null)
               {
            	   Log.e(TAG, "Error in setup Google InApp Billing: " + e.getMessage());
            	   e.printStackTrace();
               }
        }
	}
	
	@Override
  public void onDestroy()
	{
        if (mHelper != null)
        {
            // Any exception from dispose is ignored so that mHelper is always cleared below.
            try {
                mHelper.dispose();
            } catch (Exception e) {

            }
        }

        mHelper = null;
	}
	
	@Override
	public void onStart()
	{

	}
	
	@Override
	public void onStop()
	{

	}
	
	@Override
	public void onPause()
	{

	}
	
	@Override
	public void onResume()
	{

	}

	/**
	 * Returns whether the helper recognised the request code; purchase launches its flow with
	 * RC_REQUEST, and the helper delivers that result to mPurchaseFinishedListener.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Pass on the activity result to the helper for handling
		return mHelper.handleActivityResult(requestCode, responseCode, intent);
	}

	public void onNewIntent(Intent intent)
	{

	}
	
	@Override
	public void requestProducts(final String[] skuArray)
	{
        Log.d(TAG, "RequestProducts");

		// Setup is checked before the SKU array, so a null array before setup is reported as not
		// initialised, not as failed.
		if (!mSetupDone)
		{
			m_listener.onReceiveProducts(
					ZenPaymentResult.E_PAYMENT_NOT_INIT,
					null, "google play payment is not yet setup done!"
							+ mSetupFailReason);
		} else if (skuArray == null || skuArray.length == 0) {
			m_listener.onReceiveProducts(
					ZenPaymentResult.E_PAYMENT_FAILED,
					null, "sku array is null");
		} else {
			// Query details of all requested SKUs along with the owned purchases
			m_handler.post(new Runnable() {
				// Runs later on the handler's thread; an exception thrown synchronously while
				// starting the query is turned into a failed product callback here.
				public void run() {
					try {
						final List<String> additionalSkuList = new ArrayList();
						for (int i = 0; i < skuArray.length; i++) {
							additionalSkuList.add(skuArray[i]);
						}
						// The same list serves as both the extra item SKUs and the extra
						// subscription SKUs, and true asks for details, so each requested id is
						// looked up as either type.
						mHelper.queryInventoryAsync(true, additionalSkuList,
								additionalSkuList,
								mRequestProductListener);
					} catch (Exception e) {
						Log.e(TAG, "Error:" + e.getMessage());
						m_listener
								.onReceiveProducts(
										ZenPaymentResult.E_PAYMENT_FAILED,
										null, e.getMessage()); 
					}
				}
			});
		}
	}

    IabHelper.QueryInventoryFinishedListener
			mRequestProductListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inv) {

			try {
				Log.d(TAG, "mRequestProductFinished");

				// A failed result or a missing inventory sends E_PAYMENT_FAILED with no product
				// list and leaves mReceivedProducts unchanged.
				if (result.isFailure() || inv == null) {
					// handle error here
					Log.e(TAG, result.toString());

					m_listener
							.onReceiveProducts(
									ZenPaymentResult.E_PAYMENT_FAILED,
									null, result.toString());
				} else {
					Log.d(TAG, "mRequestProductFinished: mReceivedProducts = true");
					mReceivedProducts = true;


					// SKU的详细信息
                    Map<String, SkuDetails> map = inv.getAllSkuDetails();
                    // Built only from the details the store returned, so a requested SKU it does
                    // not know simply does not appear in the list.
                    List<ZenPaymentSkuData> productDatas = new ArrayList<ZenPaymentSkuData>();
                    Iterator<Map.Entry<String, SkuDetails>> iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, SkuDetails> entry = iter.next();
                        Log.d(TAG, "onQueryInventoryFinished: sku:" + entry.getKey());
                        SkuDetails skuDetails = entry.getValue();
                        productDatas.add(new ZenPaymentSkuData(skuDetails.getSku(), skuDetails.getTitle(), skuDetails.getPrice(), skuDetails.getDescription()));

                        skuAllMap.put(skuDetails.getSku(), skuDetails);
                    }
                    // Products are reported first, then unverified one-time purchases, then
                    // subscriptions, so the listener sees the product list before any owned
                    // purchase.
                    m_listener.onReceiveProducts(
                            ZenPaymentResult.E_PAYMENT_SUCCESS,
                            productDatas, "");


					// 判断是否之前购
					List<Purchase> allPurchase = inv.getAllPurchases();

					List<ZenPaymentPurchaseData> purchaseDatas = new ArrayList<ZenPaymentPurchaseData>();
					List<ZenPaymentPurchaseData> subscriptionDatas = new ArrayList<ZenPaymentPurchaseData>();
					// Only the subscription map is cleared; one-time purchases found by earlier
					// queries stay in skuPurchaseMap.
					skuSubscriptionMap.clear();
					for(Purchase purchase:allPurchase){

						// Item type "subs" marks a subscription; every other type is treated as a
						// one-time item.
						if(purchase.getItemType().equals("subs")) {
							subscriptionDatas.add(CreatePurchase(purchase));
							skuSubscriptionMap.put(purchase.getSku(), purchase);
						}else {
							purchaseDatas.add(CreatePurchase(purchase));
							skuPurchaseMap.put(purchase.getOrderId(), purchase);
						}
					}

					m_listener.onGetUnverifiedReceiptList(purchaseDatas, "");
					m_listener.onGetSubscriptionList(subscriptionDatas, "");
					Log.d(TAG, "Query inventory finished, inventory has "+allPurchase.size()+" purchases");
				}
			} catch (Exception e) {
				// An exception after onReceiveProducts has fired is only logged, so the listener
				// can get products without either purchase list.
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	};


    IabHelper.OnIabPurchaseFinishedListener
    	mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	    {
    		public void onIabPurchaseFinished(IabResult result, Purchase info)
    		{
    			try
                {
    				Log.i(TAG, "onIabPurchaseFinished result:" + result.isFailure());
    				if(result.isFailure()){
                        int retCode = ZenPaymentResult.E_PAYMENT_FAILED;
                        // A user cancel becomes E_PAYMENT_CANCELLED, response -1011 becomes
                        // E_PAYMENT_SUBSCRIPTION_UPDATE_NOT_AVAILABLE, and any other failure stays
                        // E_PAYMENT_FAILED.
                        if(result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                            retCode = ZenPaymentResult.E_PAYMENT_CANCELLED;
                        }else if(result.getResponse() == -1011) {
							retCode = ZenPaymentResult.E_PAYMENT_SUBSCRIPTION_UPDATE_NOT_AVAILABLE;
						}
    					//fail
    					m_listener.onPurchaseFinished(retCode, CreatePurchase(info), result.getMessage());
    				}else {
    					//ok
						if(info.getItemType().equals("subs"))
						{
							Log.i(TAG,"You have subscribe sku "+info.getSku());
							//subscribe success
							skuSubscriptionMap.put(info.getSku(), info);
						}else {
							// Recorded by order id, before the listener hears of it, so consume()
							// can find it without waiting for a new inventory query.
							skuPurchaseMap.put(info.getOrderId(), info);
						}
    					m_listener.onPurchaseFinished(ZenPaymentResult.E_PAYMENT_SUCCESS, CreatePurchase(info), result.getMessage());  //ok
                    }
                }catch (Exception e){
    				Log.e(TAG, e.getMessage());
    				//fail
    				m_listener.onPurchaseFinished(ZenPaymentResult.E_PAYMENT_FAILED,
                                    CreatePurchase(null),
                                    e.getMessage());
                }
    		}
	    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            try {
                // The listener is told only success or failure, and the helper's message is passed
                // on as text.
                if (result.isSuccess())
                {
                    m_listener.onConsume(ZenPaymentResult.E_PAYMENT_SUCCESS,
                            result.getMessage());
                }
                else
                {
                    m_listener.onConsume(ZenPaymentResult.E_PAYMENT_FAILED,
                            result.getMessage());
                }
                // The entry is removed whether or not the consume succeeded, so a failed consume
                // can be tried again only after a new inventory query adds it back.
                skuPurchaseMap.remove(purchase.getOrderId());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };

	@Override
	public void consume(String purchaseId)
	{
        try
        {
            Log.d(TAG, "consume: " + purchaseId);

            // purchaseId must be an order id, because skuPurchaseMap is keyed by order id;
            // subscriptions are never found here.
            Purchase purchase = skuPurchaseMap.get(purchaseId);
            if(purchase != null){
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }else{
                Log.e(TAG, "consume error, can not find purchaseId:"+purchaseId);
                m_listener.onConsume(ZenPaymentResult.E_PAYMENT_FAILED, "can not find purchaseId:"+purchaseId);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            m_listener.onConsume(ZenPaymentResult.E_PAYMENT_FAILED, e.getMessage());
        }
	}
	
	@Override
	public void purchase(String strSku)
	{
        // Checks run in order: setup, then a successful product query, then whether skuAllMap
        // knows the SKU.
        if (!mSetupDone)
        {
        	m_listener.onPurchaseFinished(ZenPaymentResult.E_PAYMENT_NOT_INIT,
        			                      CreatePurchase(null),
        			                      "google play payment is not yet setup done!" + mSetupFailReason);
        } else if (!mReceivedProducts) {
        	Log.e(TAG, "Not received products");
    		m_listener.onPurchaseFinished(ZenPaymentResult.E_PAYMENT_GET_PRODUCTS_FAILED,
                    CreatePurchase(null),
                    "no available SKU");
        } else {
            String payload = "simple_payload";

            Log.e(TAG, "Purchase: " + strSku);
            try
            {
            	// strSku must be among the SKUs returned by an earlier product query, because
            	// skuAllMap is filled only in the inventory callback; any other is refused.
            	SkuDetails skuDetails = skuAllMap.get(strSku);
            	if (skuDetails == null) {
            		m_listener.onPurchaseFinished(ZenPaymentResult.E_PAYMENT_GET_PRODUCTS_FAILED, CreatePurchase(null), "no available SKU");
            		return;
            	}
            	String purchaseType = skuDetails.getType();
				List<String> oldSkus = null;
				// Example: when "s1" is owned, buying "s1" again is refused as "repeat SKU", and
				// buying "s2" passes ["s1"] as old SKUs; for one-time items oldSkus stays null.
				if(purchaseType.equals("subs")) {
                    Purchase purchase = skuSubscriptionMap.get(strSku);
                    if(purchase != null)
					{
						Log.e(TAG, "[Purchase Error] has owned the subscription : " + strSku);
						m_listener.onPurchaseFinished(ZenPaymentResult.E_PAYMENT_FAILED,
								CreatePurchase(null),
								"repeat SKU");
						return;
					}
                    // currently owned subscriptions are passed along as the ones being replaced
                    oldSkus = new ArrayList<>();
					for(Purchase p: skuSubscriptionMap.values()){
                    	oldSkus.add(p.getSku());
					}
				}

                // Opens the purchase screen; its outcome arrives later in
                // mPurchaseFinishedListener once onActivityResult passes RC_REQUEST back to the
                // helper.
                mHelper.launchPurchaseFlow(m_activity, strSku,
                		purchaseType, oldSkus,
                        RC_REQUEST,
                        mPurchaseFinishedListener, payload);
            }catch (IabHelper.IabAsyncInProgressException ex) {
                // Only IabAsyncInProgressException is caught here; other exceptions from launching
                // the flow reach the caller.
                Toast toast = Toast.makeText(m_activity, "Please retry in a few seconds.", Toast.LENGTH_SHORT);
                toast.show();
                // The running operation keeps the helper's busy flag. The user is asked to retry,
                // and the listener gets status 1.
                m_listener.onPurchaseFinished(ZenPaymentResult.E_PAYMENT_FAILED,
                        CreatePurchase(null),
                        ex.getMessage());
            }
        }
	}

	@Override
	public void getUnverifiedReceiptList()
	{
		// Reads the cached one-time purchases instead of querying the store, so the list is only
		// as current as the last inventory query, purchase and consume callbacks.
		List<ZenPaymentPurchaseData> purchaseDatas = new ArrayList<ZenPaymentPurchaseData>();
		for (Purchase purchase : skuPurchaseMap.values()) {
			purchaseDatas.add(CreatePurchase(purchase));
		}
		m_listener.onGetUnverifiedReceiptList(purchaseDatas, "");
	}


    private ZenPaymentPurchaseData CreatePurchase(Purchase info)
    {
        // Wraps null as well; the failure paths in this file pass null when no Purchase is
        // available.
        return new PurchaseDataGooglePlay(info);
    }

	@Override
	public ZenPaymentChannelConfig getConfig()
	{
		return m_config;
	}

	@Override
	public String getPaymentChannelName()
	{
		return "GooglePlay";
	}

}
