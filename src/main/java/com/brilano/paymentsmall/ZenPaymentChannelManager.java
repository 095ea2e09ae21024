/*
 * Holds one process-wide set of payment channels built by reflection from configuration. It
 * forwards Android activity lifecycle calls and product requests to every channel, and routes
 * purchase, receipt and consume calls to the single selected channel. Channels report back through
 * the ZenPaymentListener methods, which turn results into JSON and pass them to native functions
 * on the GL thread through ZenSDK.AsyncRunOnGLThread. createChannelsFromConfig must run first,
 * because it sets the Activity used for channel init and the error dialog, and it sets the enable
 * flag. onDestory clears the singleton, so the next getInstance call builds a fresh, empty
 * manager.
 */
package com.brilano.paymentsmall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenPaymentChannelManager implements ZenPaymentListener {
	private static String TAG = "LimPayChanMan";
	/**
	 * Created lazily by getInstance and reset to null by onDestory; getInstance does no locking.
	 */
	private static ZenPaymentChannelManager s_instance = null;
	
	private Activity m_context;
	
	/**
	 * Channel used by purchase, consume and getUnverifiedReceiptList. Null means no config was
	 * marked selected or default, which purchase turns into an error dialog and a cancelled
	 * result.
	 */
	private ZenPaymentChannel m_selected_channel = null;

	/**
	 * Read by CanPurchase; stays false until createChannelsFromConfig or setEnable changes it.
	 */
	private Boolean m_enable = false;
	
	private List<ZenPaymentChannel> m_channels;
	
	private ZenPaymentChannelManager() {
		m_channels = new ArrayList<ZenPaymentChannel>();
		m_enable = false;
	}
	
	public static ZenPaymentChannelManager getInstance() {
		if(s_instance == null) {
			s_instance = new ZenPaymentChannelManager();
		}
		return s_instance;
	}
	
	/**
	 * Builds each channel from its class name, registers it, and picks one. The last config marked
	 * selected wins; otherwise the last is_default one is used. For example, configs A(default)
	 * and B(selected) give B, and A(default) and C(default) give C. A channel whose class fails to
	 * load, cast or init is printed and skipped, and the remaining configs still load.
	 */
	public void createChannelsFromConfig(ZenPaymentChannelManagerConfig cfg) {
		m_context = cfg.context;
		ZenPaymentChannel default_channel = null;	
		for (ZenPaymentChannelConfig ch_cfg : cfg.channel_configs) {
			try	{
				// The class needs an accessible no-argument constructor. A class that is not a
				// ZenPaymentChannel fails the cast, and the catch below handles it.
				ZenPaymentChannel new_channel = (ZenPaymentChannel) Class.forName(ch_cfg.channel_class_name).newInstance();
				
				new_channel.init(ch_cfg, m_context, this);
				registerNewPaymentChannel(new_channel);
				
				if (ch_cfg.selected) {
					m_selected_channel = new_channel;
				} else if(ch_cfg.is_default) {
					default_channel = new_channel;
				}
			} catch (Exception ex) {
				if (ex != null) {
					ex.printStackTrace();
				}
			}
		}
		// The default applies only when no config was selected and no earlier selection survives
		// from a previous call.
		if (m_selected_channel == null) {
			m_selected_channel = default_channel;
		}
		// initial the status of iap visible
		setEnable(cfg.enable);
	}
	
	/**
	 * Adds one channel after startup, using the m_context saved by createChannelsFromConfig. A
	 * selected config always replaces the current choice, while a default one takes over only when
	 * nothing is selected yet.
	 */
	public void addChannelFromConfig(ZenPaymentChannelConfig ch_cfg) {
		try	{
			ZenPaymentChannel new_channel = (ZenPaymentChannel) Class.forName(ch_cfg.channel_class_name).newInstance();
			new_channel.init(ch_cfg, m_context, this);
			registerNewPaymentChannel(new_channel);
			if (ch_cfg.selected) {
				m_selected_channel = new_channel;
			} else if(ch_cfg.is_default && m_selected_channel == null) {
				m_selected_channel = new_channel;
			}
		} catch (Exception ex) {
			if (ex != null) {
				ex.printStackTrace();
			}
		}
	}

	public void registerNewPaymentChannel(ZenPaymentChannel chan) {
		m_channels.add(chan);
	}
	
	/**
	 * Reports only the enable flag; it does not check whether a channel is selected.
	 */
	public boolean CanPurchase() {
		return m_enable;
	}
	
	public void setEnable(Boolean enable) {
		m_enable = enable;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		for (ZenPaymentChannel chan : m_channels) {
			chan.onCreate(savedInstanceState);
		}
	}
	
	public void onStart() {
		for (ZenPaymentChannel chan : m_channels) {
			chan.onStart();
		}
	}

	public void onStop() {
		for (ZenPaymentChannel chan : m_channels) {
			chan.onStop();
		}
	}
	
	public void onPause() {
		for (ZenPaymentChannel chan : m_channels) {
			chan.onPause();
		}
	}
	
	public void onResume() {
		for (ZenPaymentChannel chan : m_channels) {
			chan.onResume();
		}
	}
	
	/**
	 * Offers the result to channels in registration order and stops at the first one that claims
	 * it, so later channels never see a request code that was already handled.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ZenPaymentChannel chan : m_channels) {
			if (chan.onActivityResult(requestCode, resultCode, data)) {
				return true;
			}
		}
		return false;
	}
	
	public void onNewIntent(Intent data) {
		for (ZenPaymentChannel chan : m_channels) {
			chan.onNewIntent(data);
		}
	}
	
	/**
	 * Destroys every channel and then drops the singleton. This object keeps its channel list, but
	 * getInstance will return a new manager.
	 */
	public void onDestory() {
		for (ZenPaymentChannel chan : m_channels) {
			chan.onDestroy();
		}
		s_instance = null;
	}

	/**
	 * Asks every registered channel, not only the selected one, so each channel may answer
	 * onReceiveProducts separately.
	 */
	public void requestProducts(String[] arrSkuStrs) {
		for (ZenPaymentChannel chan : m_channels) {
			chan.requestProducts(arrSkuStrs);
		}
	}
	
	/**
	 * There are three outcomes. If purchasing is disabled, it reports E_PAYMENT_FAILED at once. If
	 * no channel is selected, it shows an alert built from string resources, and the finally block
	 * reports E_PAYMENT_CANCELLED even if the dialog throws. Otherwise the selected channel starts
	 * the purchase and reports later through onPurchaseFinished.
	 */
	public void purchase(String strSku) {
		if (!CanPurchase()) {
			onPurchaseFinished(ZenPaymentResult.E_PAYMENT_FAILED, null, "payment is not enabled");
		} else if (m_selected_channel == null) {
			Log.e(TAG, "Cannot find suitable payment channel");
			try {
				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_context);
				
				String sError = m_context.getString(R.string.error_iap);
				
				dlgAlert.setMessage(sError);
				dlgAlert.setTitle(m_context.getString(R.string.error_title));	
				dlgAlert.setPositiveButton(m_context.getString(R.string.error_button), null);
				dlgAlert.setCancelable(true);
				dlgAlert.create().show();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			} finally {
				onPurchaseFinished(ZenPaymentResult.E_PAYMENT_CANCELLED, null, "no payment channel");
			}
		} else {
			m_selected_channel.purchase(strSku);
			Log.i(TAG, "Buy using " + m_selected_channel.getPaymentChannelName());
		}
	}
	
	      /**
	       * Unlike purchase, this ignores the enable flag. With no channel selected it only logs,
	       * so native code gets no callback.
	       */
	      public void getUnverifiedReceiptList() {
              if(m_selected_channel == null) {
                      Log.e(TAG, "Cannot find suitable payment channel");
              } else{
                      m_selected_channel.getUnverifiedReceiptList();
                      Log.i(TAG, "getUnverifiedReceiptList using " + m_selected_channel.getPaymentChannelName());
              }
		}
	
	/**
	 * Routed like getUnverifiedReceiptList: nothing reaches native code when no channel is
	 * selected.
	 */
	public void consume(String purchaseId) {
		if(m_selected_channel == null) {
			Log.e(TAG, "Cannot find suitable payment channel");
		} else {
			m_selected_channel.consume(purchaseId);
			Log.i(TAG, "consume using " + m_selected_channel.getPaymentChannelName());
		}
	}

	
	@Override
	public void onPurchaseFinished(final int result, final ZenPaymentPurchaseData purchaseInfo, final String errorMsg) {
		// Runs the native callback on the GL thread, not on the thread that called this listener.
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
	    	@Override public void run() {
				// Only a success carries purchase data. Any other result sends "{}" with the given
				// error text, for example E_PAYMENT_CANCELLED, "{}", "no payment channel".
				if(result == ZenPaymentResult.E_PAYMENT_SUCCESS) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("purchaseId", purchaseInfo.getPurchaseId());
						jsonObject.put("productId", purchaseInfo.getProductId());
						jsonObject.put("receipt", purchaseInfo.getReceipt());
						jsonObject.put("signature", purchaseInfo.getSignature());
						NativeDidCompletedTransaction(result, jsonObject.toString(), errorMsg);
					} catch (JSONException e) {
						e.printStackTrace();
						// If serialization fails, the success is reported to native code as
						// E_PAYMENT_FAILED with the exception message.
						NativeDidCompletedTransaction(ZenPaymentResult.E_PAYMENT_FAILED, "{}", e.getMessage());
					}
				} else {
					NativeDidCompletedTransaction(result, "{}", errorMsg);
				}
	    	}
	    });
	}

	@Override
	public void onReceiveProducts(final int result, final List<ZenPaymentSkuData> products, final String errorMsg) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
	    	@Override public void run() {
	    		// The array starts empty, so a failure result sends "[]". If building the array
	    		// throws JSONException, the exception is only printed and native code gets no
	    		// call.
	    		JSONArray jsonArray = new JSONArray();
				if (result == ZenPaymentResult.E_PAYMENT_SUCCESS) {
					try {
						for (ZenPaymentSkuData product : products) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("productId", product.getProductId());
							jsonObject.put("title", product.getTitle());
							jsonObject.put("description", product.getDescription());
							jsonObject.put("price", product.getPrice());
							jsonArray.put(jsonObject);
						}
						NativeOnGetProductList(result, jsonArray.toString(), errorMsg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					NativeOnGetProductList(result, jsonArray.toString(), errorMsg);
				}
	    	}
	    });
	}

	@Override
	public void onGetUnverifiedReceiptList(final List<ZenPaymentPurchaseData> purchaseInfos, final String errorMsg) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
	    	@Override public void run() {
	    		JSONArray jsonArray = new JSONArray();
	    		// A null or empty list still produces a callback with "[]". If a JSON error
	    		// occurs, the callback receives the entries added before the error, together with
	    		// the exception message.
	    		if(purchaseInfos == null || purchaseInfos.size() <= 0) {
	    			NativeOnGetUnverifiedReceiptList(jsonArray.toString(), errorMsg);
	    		} else {
		    		try {
		    			for (ZenPaymentPurchaseData purchaseInfo : purchaseInfos) {
		    				JSONObject jsonObject = new JSONObject();
		    				jsonObject.put("purchaseId", purchaseInfo.getPurchaseId());
		    				jsonObject.put("productId", purchaseInfo.getProductId());
		    				jsonObject.put("receipt", purchaseInfo.getReceipt());
		    				jsonObject.put("signature", purchaseInfo.getSignature());
		    				jsonArray.put(jsonObject);
			    		}
		    			NativeOnGetUnverifiedReceiptList(jsonArray.toString(), errorMsg);
		    		} catch (JSONException e) {
						e.printStackTrace();
						NativeOnGetUnverifiedReceiptList(jsonArray.toString(), e.getMessage());
					}
	    		}
	    	}
	    });
	}

	@Override
	public void onConsume(final int result, final String message) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
			@Override public void run() {
				// Only the result code is passed on; the message is dropped.
				NativeOnConsumeTransaction(result);
			}
		});
	}
	
	@Override
	public void onGetSubscriptionList(final List<ZenPaymentPurchaseData> purchaseInfos, final String errorMsg) {
		ZenSDK.AsyncRunOnGLThread(new Runnable() {
	    	@Override public void run() {
	    		// Sends the array with no result code or error text. A JSONException means no
	    		// callback is made.
	    		JSONArray jsonArray = new JSONArray();
	    		try {
	    			for (ZenPaymentPurchaseData purchaseInfo : purchaseInfos) {
	    				JSONObject jsonObject = new JSONObject();
	    				jsonObject.put("purchaseId", purchaseInfo.getPurchaseId());
	    				jsonObject.put("productId", purchaseInfo.getProductId());
	    				jsonObject.put("receipt", purchaseInfo.getReceipt());
	    				jsonObject.put("signature", purchaseInfo.getSignature());
	    				jsonArray.put(jsonObject);
		    		}
	    			NativeOnGetSubscriptionList(jsonArray.toString());
	    		} catch (JSONException e) {
					e.printStackTrace();
				}
	    	}
	    });
	}
	
	/**
	 * The bodies come from a native library. This class calls them only from the runnables posted
	 * by the listener methods.
	 */
	protected static native void NativeDidCompletedTransaction(int result, String purchaseJson, String errorMsg);
	protected static native void NativeOnConsumeTransaction(int result);
	protected static native void NativeOnGetProductList(int result, String products, String errorMsg);
	protected static native void NativeOnGetSubscriptionList(String purchases);
	protected static native void NativeOnGetUnverifiedReceiptList(String purchases, String errorMsg);
}
