/*
 * Tracks one interstitial ad unit through a cache state machine. loadAd moves the state from
 * INITIAL to CACHING and asks the subclass to fetch. The subclass reports back through the final
 * on...Impl callbacks, which set the state and forward events to the listener and utility hooks. A
 * successful load records how long caching took and, if a show was requested during loading,
 * either shows the ad or reports failure. Closing a shown ad reports success, clears the flag and
 * starts the next load, while banner and cross-promote calls do nothing or fail at once.
 */
package com.brilano.ad;

import android.app.Activity;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.AD_CACHE_STATE;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

public class ZenNonFloorAdChannelBase extends ZenSDKAdChannel implements ZenShowAdProtocal
{
	/**
	 * Caller's flag for the pending or current show; the invalid flag means none, and onClosedImpl
	 * reports success only when one is set.
	 */
	protected int m_flag = ZenConstants.getInvalidAdFlag();
	protected boolean m_isShowWhenReady = false;
	protected AD_CACHE_STATE m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
	/**
	 * Millisecond timestamps: start is set by loadAd and end by a successful load, and end returns
	 * to 0 once the ad is shown or reset.
	 */
	protected long m_startCacheTimestamp = 0;
	protected long m_endCacheTimestamp = 0;
	protected Activity m_activity = null;
	
	protected ZenNonFloorAdChannelBase(Activity act) {
		m_activity = act;
	}
	
	// Calling by derived class
	protected final void onAdLoadedImpl()
	{
		ZenLog.print(getChannelName(), "succeeded in loading interstitial (ad unit id:[" + getAdUnitId() + "])");
		long endCacheTimestamp = System.currentTimeMillis();
		
		m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
		// Example: caching started at 1000 ms and finished at 3500 ms gives a cacheDuration of
		// 2500.
		int cacheDuration = (int) (endCacheTimestamp - m_startCacheTimestamp);
		m_startCacheTimestamp = 0;
		m_endCacheTimestamp = endCacheTimestamp;
		
		ZenAdUtils.doOnLoadAdSucceeded(getChannelName(), getAdUnitId(), cacheDuration);
		
		if (m_isShowWhenReady) {
			m_isShowWhenReady = false;
			
			// A pending showAdWhenReady request is consumed here; if immediate display is refused,
			// failure is reported and the flag is cleared, but the loaded ad stays cached.
			if (!ZenAdManager.CanShowAdImmediately()) {
				ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
				ZenInterstitialAdListener.onShowAdFailed(getChannelName(), m_flag);
				m_flag = ZenConstants.getInvalidAdFlag();
			}
			else {
				showAdImpl();
				doOnShowAdImpl();
			}
		}
	}
	
	// Calling by derived class
	protected final void onLoadFailedImpl(String errorMessage)
	{
		// Returning to INITIAL lets the next loadAd call retry; a pending show-when-ready request
		// stays set.
		m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
		ZenLog.print(getChannelName(), "failed to load interstitial (unit id:[" + getAdUnitId() + "], error:[" + errorMessage + "])");
		ZenInterstitialAdListener.onLoadAdFailed(getChannelName(), getAdUnitId(), errorMessage);
	}
	
	// Calling by derived class
	protected final void onShowFailedImpl()
	{
		m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
	}
	
	// Calling by derived class
	protected final void onClosedImpl()
	{
		m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
		// Only showAd or showAdWhenReady set the flag, so a close without one neither reports nor
		// reloads.
		if (m_flag != ZenConstants.getInvalidAdFlag()) {
			ZenInterstitialAdListener.onShowAdSucceeded(getChannelName(), m_flag, getAdUnitId(), null);
			ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), m_flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
			m_flag = ZenConstants.getInvalidAdFlag();
			// The state is already INITIAL here, so this starts caching the next ad.
			loadAd();
		}
	}
	
	// Calling by derived class
	protected final void onExpiredImpl()
	{
		m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
	}
	
	// Calling by derived class
	protected final void onClickAdImpl()
	{
		ZenInterstitialAdListener.onAdClicked(getChannelName(), getAdUnitId());
	}
	
	// Should be implemented by derived class
	protected String getAdUnitId()
	{
		ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.getAdUnitId should be implemented in the derived class.");
		return ZenConstants.getInvalidAdUnitId();
	}
	
	// Should be implemented by derived class
	protected void showAdImpl()
	{
		ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.showAdImpl should be implemented in the derived class.");
	}
	
	// Should be implemented by derived class
	protected void loadAdImpl()
	{
		ZenLog.print(getChannelName(), "[Something Wrong] ZenNonFloorAdChannelBase.loadAdImpl should be implemented in the derived class.");
	}
	
	/* For ZenShowAdProtocal */
	
	@Override
	public final void doShowAd(int flag)
	{
		showAd(flag);
	}
	
	@Override
	public final String getInvalidAdUnitId()
	{
		return ZenConstants.getInvalidAdUnitId();
	}
	
	@Override
	public String getChannelName() {
		ZenLog.print("ZenNonFloorAdChannelBase", "[Something Wrong] ZenNonFloorAdChannelBase.getChannelName should be implemented in the derived class.");
		return ZenConstants.getAdChannelNameBase();
	}

	@Override
	public final boolean isAdReady()
	{
		return m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED;
	}
	
	@Override
	public final boolean isCrossPromoteSupported()
	{
		return false;
	}

	@Override
	public final void showAd(int iFlag)
	{
		// When nothing is cached this does nothing and reports no failure.
		if (m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
			showAdImpl();
			doOnShowAdImpl();
			m_flag = iFlag;
		}
	}

	@Override
	public final void showAdWhenReady(int iFlag)
	{
		m_flag = iFlag;
		// If no ad is cached, NOT_READY is reported at once and onAdLoadedImpl shows the ad later;
		// loadAd is ignored if caching is already under way.
		if (m_cacheState != AD_CACHE_STATE.AD_CACHE_STATE_SUCCEEDED) {
			ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
			m_isShowWhenReady = true;
			loadAd();
		}
		else {
			m_isShowWhenReady = false;
			showAdImpl();
			doOnShowAdImpl();
		}
	}

	@Override
	public final void showCrossPromoteAd(int iFlag)
	{
		// Cross promote is not supported 
		ZenSDKAdChannel.Notify_OnAdFinished(getChannelName(), iFlag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);
		ZenInterstitialAdListener.onShowAdFailed(getChannelName(), iFlag);
	}

	@Override
	public final void loadAd()
	{
		// A load starts only from INITIAL, so calls during CACHING or after SUCCEEDED are ignored.
		if (m_cacheState == AD_CACHE_STATE.AD_CACHE_STATE_INITIAL) {
			m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_CACHING;
			m_startCacheTimestamp = System.currentTimeMillis();
			loadAdImpl();
			ZenInterstitialAdListener.onTryLoadAd(getChannelName(), getAdUnitId());
		}
	}

	@Override
	public final void reloadAd()
	{
		// reset puts the state back to INITIAL first, otherwise loadAd would skip the request.
		reset();
		loadAd();
	}

	@Override
	public boolean isBannerAdReady()
	{
		return false;
	}

	@Override
	public final void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported)
	{
	}

	@Override
	public final void hideBannerAd()
	{
	}

	@Override
	public final void setBannerPosition(int pos)
	{
	}
	
	@Override
	public final int[] queryBannerAdStateByChannel()
	{
		return null;
	}
	
	@Override
	public final void onOrientationChanged()
	{
	}
	
	/**
	 * A load starts here only if the state is INITIAL.
	 */
	@Override
	public final void onShowAdFailed(int iFlag)
	{
		loadAd();
	}
	
	@Override
	public void onShowAdFailed(String slotName, int flag)
	{
		loadAd();
	}
	
	@Override
	public final HashMap<String, ZenShowAdProtocal> getLoadedAdUnits()
	{
		HashMap<String, ZenShowAdProtocal> ret = new HashMap<String, ZenShowAdProtocal>();
		// The unit lists itself, keyed by its ad unit id, only while an ad is cached.
		if (isAdReady())
			ret.put(getAdUnitId(), this);
		return ret;
	}

	@Override
	public final void reloadOutOfDateAds(int limit)
	{
		long showAdTimestamp = System.currentTimeMillis();
		int interval = (int) (showAdTimestamp - m_endCacheTimestamp);
		// limit is in seconds and interval in milliseconds; for example, limit 3600 with a load
		// 3,700,000 ms ago gives 3700 > 3600 and reloads, while an end stamp of 0 (nothing cached,
		// or already shown) is skipped.
		if (interval / 1000 > limit && m_endCacheTimestamp > 0) {
			reloadAd();
			ZenAdUtils.onReloadOutOfDateAds(getChannelName(), getAdUnitId(), interval);
		}
	}
	
	private final void reset()
	{
		m_flag = ZenConstants.getInvalidAdFlag();
		m_isShowWhenReady = false;
		m_cacheState = AD_CACHE_STATE.AD_CACHE_STATE_INITIAL;
		m_startCacheTimestamp = 0;
		m_endCacheTimestamp = 0;
	}

	/* For ZenShowAdProtocal ends */
	
	/* Auxiliary functions */
	
	protected final void doOnShowAdImpl()
	{
		long showAdTimestamp = System.currentTimeMillis();
		// Measures time from load completion to display; clearing the end stamp stops
		// reloadOutOfDateAds from reloading an ad that was already shown.
		int interval = (int) (showAdTimestamp - m_endCacheTimestamp);
		m_endCacheTimestamp = 0;
		ZenAdUtils.doOnShowAd(getAdUnitId(), interval);
	}

}
