/*
 * Base game activity. On creation it records itself as the shared instance, builds the tracking,
 * payment, social and rewarded-video setup for ZenSDK and starts the native bridge; after that it
 * forwards each lifecycle call to ZenSDK. On resume it checks the current intent for a view URL, a
 * "push" bundle and a "local" bundle, turns each one into JSON and hands it to WTCJNIBridge on the
 * GL thread. Subclasses supply the payment configuration and say whether the build targets Amazon,
 * which chooses the Adjust token section.
 */
package com.brilano.newstart;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.biglime.tapblackmoney.R;
import com.brilano.jni.WTCJNIBridge;
import com.brilano.log.MyLog;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.rewardedvideo.AdmobRewardedVideo;
import com.brilano.rewardedvideo.ZenRewardedVideoAdapter;
import com.brilano.rewardedvideo.ZenRewardedVideoAdapterConfig;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.ZenSocialSDKAdapterConfig;
import com.brilano.social.facebook.ZenFacebookWorker;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.FirebaseTrackingProvider;
import com.brilano.tracking.FlurryTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.zensdk.ZenGameListener;
import com.brilano.zensdk.ZenSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMain extends Cocos2dxActivity implements ZenGameListener {
	
	private static String TAG = "WorldTourCasino";
	
	protected abstract ZenPaymentChannelManagerConfig CreateZenPaymentChannelManagerConfig();
	public abstract boolean isAmazon();
	
	/**
	 * Bound to the looper of the thread that first loads this class; runOnJavaThread posts work to
	 * it.
	 */
	static Handler mHandler = new Handler();
	/**
	 * Set in onCreate and read through getInstance, e.g. by LocalNotification; it stays null until
	 * the first onCreate runs.
	 */
	private static Cocos2dxActivity mActivity = null;
	
	public static Cocos2dxActivity getInstance() {
		return mActivity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Set before any setup below, so code reached from that setup can already use getInstance.
		mActivity = this;
		//init my log
		MyLog.setDebuggable((0 != (getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE)));
		MyLog.i(TAG, "=====onCreate()");
		
		// Comes from the manifest meta-data "GameEnvironment" and is true only for the value
		// "sandbox"; it is passed to the Adjust and Firebase providers.
		boolean mIsInSandBoxMode = isInSandBoxMode();
		
		//init ZenSDK
		
		ZenSDK.Initialize(this, this, this);
		// Providers, payment channels and social managers are added after Initialize and before
		// ZenSDK.onCreate, which receives the restored state.
		ZenSDK.AddTrackingProviders(CreateTrackingProviders(mIsInSandBoxMode));
		ZenSDK.AddPaymentChannelsFromConfig(CreateZenPaymentChannelManagerConfig());
		ZenSDK.AddSocialManagers(CreateSocialManagers());
		InitRewardedVideo();

		ZenSDK.onCreate(savedInstanceState);
		WTCJNIBridge.initialize(this);
		
		if(mIsInSandBoxMode)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("Adjust is in SandBox");
			builder.setPositiveButton("OK", null);
			builder.setCancelable(true);
			builder.create().show();
		}
		if (0 != (getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("Deubg Flag is true");
			builder.setPositiveButton("OK", null);
			builder.setCancelable(true);
			builder.create().show();

		}
		Log.d(TAG, "onCreate");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ZenSDK.onStart();
		Log.d(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d(TAG, "onResume");
		ZenSDK.onResume();
		CrashManager.register(this, getString(R.string.hockey_id));
		UpdateManager.register(this, getString(R.string.hockey_id));
		
		Intent urlIntent = getIntent();
        // A view intent with a Uri is handled directly. Otherwise a deferred app link is fetched,
        // and its Uri, if there is one, goes through the same path.
        if (!handleOpenURL(urlIntent))
        {
        	ZenFacebookWorker.fetchDeferredAppLinkData(this, new ZenFacebookWorker.CompletionHandler() {
			 
            @Override
            public void onDeferredAppLinkDataFetched(Uri uri) {
                handleOpenURLUri(uri);            
            	}
        	});
        }
        
        // "push" bundles are logged as opened notifications before their contents go to the native
        // side.
        Intent startingIntent = getIntent();
        Bundle pushData = startingIntent.getBundleExtra("push");
        if (pushData != null) {
            ZenFacebookWorker.logPushNotificationOpen(this, pushData, startingIntent.getAction());
            handleOpenPush(pushData);
        }
        
        //check local notification, too
		Bundle bundle = getIntent().getBundleExtra("local");
		if (bundle != null) {
			handleLocalPush(bundle);
		}
		// Handed on once: a later resume without a new intent has nothing to resend.
		setIntent(new Intent());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ZenSDK.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ZenSDK.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ZenSDK.onDestory();
		
		// Ends the whole process once the activity is destroyed.
		Cocos2dxHelper.terminateProcess();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that the onResume which follows reads it instead of the intent
		// the activity started with.
		this.setIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so ZenSDK decides what the back key does.
		ZenSDK.onBackPressed();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result data also goes through the URL path; handleOpenURL ignores null and non-view
        // intents.
        handleOpenURL(data);
        
        ZenSDK.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * Returns null when the token map is empty or anything throws, and CreateTrackingProviders
	 * then skips Adjust. The two branches differ only in which platform section of the default
	 * config is read.
	 */
	private ITrackingProvider TryCreateAdjustTrackingProvider(boolean isInSandBoxMode) {
		try {
			if (isAmazon()) {
				String mAppKey = getManifestMetaDataString("AdjustAppToken"); 
				
				Map<String, String> eventTokens = getAdjustEventTokens("amazon");
				if( !eventTokens.isEmpty() )
					return new AdjustTrackingProvider(this, mAppKey, eventTokens, isInSandBoxMode);
			} else {
				String mAppKey = getManifestMetaDataString("AdjustAppToken"); 
				
				Map<String, String> eventTokens = getAdjustEventTokens("google");
				if( !eventTokens.isEmpty() )
					return new AdjustTrackingProvider(this, mAppKey, eventTokens, isInSandBoxMode);
			}
		}
		catch(Exception e) {
			if(null != e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	private Map<String, String> getAdjustEventTokens(String platform) {
		// Reads the stored config under the key "adconfig". An empty string fails to parse and
		// counts as having no tokens.
		String jsonStr = Cocos2dxHelper.getStringForKey("adconfig","");
		Map<String, String> eventTokens = new HashMap<String, String>();
		
		MyLog.d(TAG, "Save in adconfig: " + jsonStr);
		JSONObject dataJson_check = null;
		boolean hasAdjustEventTokens = false;
		JSONObject adjustEventConfig_check = null;
		try {
			dataJson_check = new JSONObject(jsonStr);
			adjustEventConfig_check = dataJson_check.getJSONObject("adjustEvent");
			JSONArray eventNames_check = adjustEventConfig_check.names();
			// Stored tokens count only if a top-level "adjustEvent" object has at least one name.
			if (eventNames_check != null && eventNames_check.length() > 0) {
				hasAdjustEventTokens = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			hasAdjustEventTokens = false;
		}
		
		try {
			// Without stored tokens, the bundled default config is read from assets, with its
			// lines joined without separators.
			if(jsonStr.isEmpty() || !hasAdjustEventTokens) {
				String res_folder_name = getString(R.string.res_folder_name);
				BufferedReader br = new BufferedReader(new InputStreamReader(getContext().getAssets().open(res_folder_name + "/config/defaultConfig_v2.json")));
				jsonStr = "";
				String tempStr;
				while((tempStr=br.readLine())!=null){
					jsonStr += tempStr;
				}
				br.close();
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		MyLog.d(TAG, "The whole json res: " + jsonStr);
		JSONObject dataJson = null;
		JSONObject adjustEventConfig = null;
		try {
			dataJson = new JSONObject(jsonStr);
			// The stored config holds tokens at the top level, while the default file holds them
			// under each platform. For example, {"google":{"adjustEvent":{"purchase":"abc"}}} with
			// platform "google" gives purchase=abc.
			if( hasAdjustEventTokens ) 
				adjustEventConfig = dataJson.getJSONObject("adjustEvent");
			else
				adjustEventConfig = dataJson.getJSONObject(platform).getJSONObject("adjustEvent");
			JSONArray eventNames = adjustEventConfig.names();
			for (int i = 0; eventNames != null && i < eventNames.length(); i++) {
				String name = eventNames.getString(i);
				String value = adjustEventConfig.getString(name);
				MyLog.d(TAG, "Adjust Event include: " + name + " - " + value);
				eventTokens.put(name, value);
			}
			
			//keep at least one placeholder token so the map is never empty
			if( eventTokens.size() <= 0 ) {
				eventTokens.put("adjust_event_token_useless_name", "adjust_event_token_useless_value");
			}
		}
		catch(JSONException e) {
			// On a parse error the map is returned as filled so far, possibly empty.
			e.printStackTrace();
		}
		
		return eventTokens;
	}
	/**
	 * Adjust comes first when it is available; Flurry and Firebase are always added after it.
	 */
	private List<ITrackingProvider> CreateTrackingProviders(boolean isInSandBoxMode) {
		List<ITrackingProvider> aTrackingProviders = new ArrayList<ITrackingProvider>();
		
		ITrackingProvider adjustTrackingProvider = TryCreateAdjustTrackingProvider(isInSandBoxMode); 
		if(null != adjustTrackingProvider) {
			aTrackingProviders.add(adjustTrackingProvider);
		}
		
        aTrackingProviders.add(new FlurryTrackingProvider(this, getString(R.string.flurry_id)));
        
        aTrackingProviders.add(new FirebaseTrackingProvider(this, isInSandBoxMode));
        
		return aTrackingProviders;
	}
	
	//
	// Social Manager
	//
	protected ZenSocialSDKAdapterConfig createFacebookConfig()
	{
		ZenSocialSDKAdapterConfig config = null;
		try
		{
			JSONObject json = new JSONObject();
			json.put("class", "com.brilano.social.facebook.ZenSocialSDKAdapterConfigFacebook");
			// The config class is named by a string and receives device_id, the secure Android id,
			// through createObjectFromJson. Null is returned when building it fails.
			json.put("device_id", androidId());
			config = (ZenSocialSDKAdapterConfig)createObjectFromJson(json);
		}
		catch (Exception e)
		{
			
		}
		
		return config;
	}
	
	
	
	protected List<ZenSocialSDKAdapter> CreateSocialManagers()
	{
		List<ZenSocialSDKAdapter> aSocialManagers = new ArrayList<ZenSocialSDKAdapter>();
		try
		{
			ZenSocialSDKAdapterConfig fbconfig = createFacebookConfig();
			// The config names the adapter class to instantiate. A null config or a bad class name
			// throws; the exception is printed and the list comes back empty.
			ZenSocialSDKAdapter adapter = (ZenSocialSDKAdapter)Class.forName(fbconfig.adapter_class_name).newInstance();
			adapter.init(fbconfig, this);
			aSocialManagers.add(adapter);
		}
		catch(Exception e) {
			if(null != e) {
				e.printStackTrace();
			}
		}
		
	    return aSocialManagers;
	}
	
	private boolean isInSandBoxMode() {
		String type = getManifestMetaDataString("GameEnvironment");
		
		MyLog.d(TAG, "Game environment is: "+type);
		return type.equals("sandbox"); 
	}
	
	/**
	 * Returns the named manifest meta-data string, or null when the package info cannot be read or
	 * the app has no meta-data.
	 */
	private String getManifestMetaDataString(String name) {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			return bundle.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			MyLog.d(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			MyLog.d(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Instantiates the class named by the "class" key with its no-argument constructor and assigns
	 * every other key to the public field of the same name, e.g. {"class":..., "device_id":"x"}
	 * sets device_id to "x". A missing field, a wrong value type or a failed construction makes it
	 * return null.
	 */
	protected Object createObjectFromJson(JSONObject config)
	{
		Object o = null;
		try
		{
			String className = (String)config.get("class");
			o = Class.forName(className).newInstance();

			Class<?> cl = o.getClass();
			for ( Iterator<?> keys = config.keys(); keys.hasNext(); )
			{
				String name = (String)keys.next();
				if (name.equals("class")) continue;
				Object value = config.get(name);
				Field f = cl.getField(name);
				
				f.set(o, value);
			}
		}
		catch (Exception e)
		{	
			o = null;
			e.printStackTrace();
		}
		return o;
	}
	
	public static String androidId()
	{
		return Settings.Secure.getString(getContext().getContentResolver(),
		                                 Settings.Secure.ANDROID_ID);
	}
	
	@Override
	public void runOnJavaThread(Runnable runnable) {
		
		// Runs the task later on mHandler's thread, not immediately.
		mHandler.post(runnable);
		
	}
	
	public boolean handleOpenURL(Intent data) {
        // Only ACTION_VIEW intents count; the result is true when the intent carries a Uri.
        if (data != null && Intent.ACTION_VIEW.equals(data.getAction())) {
            return handleOpenURLUri(data.getData());        
        }
        return false;
    }

	private boolean handleOpenURLUri(Uri uri) {
		boolean result = false;
		
		if (uri != null) {
			result = true;
			
		    // Each query parameter becomes a JSON string, e.g. ?rk=abc&src=mail gives
		    // {"rk":"abc","src":"mail"}; a repeated name keeps its first value.
		    final Set<String> keys = uri.getQueryParameterNames();

		    final JSONObject jsonObject = new JSONObject();
		    
		    for (String key : keys) {
		        try {
		            
		            jsonObject.put(key, uri.getQueryParameter(key));
		            
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		        
		    }
		    
			final String valueRK = uri.getQueryParameter("rk");

		    
		    // The bridge calls run on the GL thread. A non-empty rk first opens the reward, and
		    // then all parameters are passed on.
		    runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Log.i("BaseMain", "runOnGLThread");
					if (valueRK != null && valueRK.length() > 0) {
						WTCJNIBridge.openAppByRewardKey(valueRK);
					}
					
					if (jsonObject.toString().length() > 0) {
						WTCJNIBridge.setUrlParameters(jsonObject.toString());
					}
				}
			});
		}
		
		return result;
	}
	
	
	/**
	 * Reads the AdMob unit id from resources and registers the adapter with the rewarded-video
	 * manager. Any failure is logged and no adapter is set.
	 */
	protected void InitRewardedVideo() {
		try
		{
			Log.d(TAG, "InitRewardedVideo");
			ZenRewardedVideoAdapterConfig config = new ZenRewardedVideoAdapterConfig();
			config.admobUnitId = getString(R.string.admob_reward_video_id);
			
			ZenRewardedVideoAdapter adapter = new AdmobRewardedVideo();
			adapter.init(config, this);
			
			ZenRewardedVideoManager.getInstance().setAdapter(adapter);
		}
		catch (Exception e)
		{
			Log.e(TAG, "admob rewarded video create fail: " + e.getMessage());
		}
	}
	
	
	private boolean handleOpenPush(final Bundle bundle) {
		boolean result = false;
		
		Log.d(TAG, "bundle==" + bundle.toString());
	    
	    final JSONObject jsonObject = new JSONObject();
	    // Values that are not strings read as null, and org.json drops a key put with null, so
	    // those values are left out of the JSON.
	    Set<String> keySet = bundle.keySet();
	    for (String key : keySet) {
	        try {
	            jsonObject.put(key, bundle.getString(key));
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        
	    }
	    runOnGLThread(new Runnable() {
			@Override
			public void run() {
				
				// rk is read from the bundle on the GL thread, when the runnable runs.
				String valueRK = bundle.getString("rk");
				if (valueRK != null && valueRK.length() > 0) {
					WTCJNIBridge.openAppByRewardKey(valueRK);
				}
				
				if (jsonObject.toString().length() > 0) {
					Log.d(TAG, "handleOpenPush==jsonObject=" + jsonObject.toString());
					WTCJNIBridge.setUrlParameters(jsonObject.toString());
				}
			}
		});
		
		// Always false; onResume ignores the result.
		return result;
	}

	private boolean handleLocalPush(final Bundle bundle) {
		boolean result = false;

		Log.d(TAG, "bundle==" + bundle.toString());

		final JSONObject jsonObject = new JSONObject();
		Set<String> keySet = bundle.keySet();
		for (String key : keySet) {
			try {
				jsonObject.put(key, bundle.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The receiver's alertTitle and alertBody arrive as one JSON string, e.g.
		// {"alertTitle":"...","alertBody":"..."}.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				WTCJNIBridge.onGetLocalNotification(jsonObject.toString());
			}
		});

		result = true;

		return result;
	}

}
