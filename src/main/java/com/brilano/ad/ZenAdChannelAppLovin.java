/*
 * AppLovin interstitial ad channel that plugs into the shared non-floor channel base, which drives
 * it through loadAdImpl and showAdImpl. A load asks the AppLovin ad service for the next
 * interstitial, and the results come back to one shared listener. That listener keeps the received
 * ad and reports load, failure, close and click events to the base class's handlers. Showing only
 * renders once an ad has been kept.
 */
package com.brilano.ad;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.brilano.zensdk.ZenConstants;

public class ZenAdChannelAppLovin extends ZenNonFloorAdChannelBase
{
    private final class AppLovinListener implements AppLovinAdLoadListener
    , AppLovinAdDisplayListener, AppLovinAdClickListener
    {
        @Override
        public void adReceived(AppLovinAd ad)
        {
            // Kept so a later showAdImpl can render it. Until this runs, showing does nothing.
            m_ad = ad;
            onAdLoadedImpl();
        }

        @Override
        public void failedToReceiveAd(int errorCode)
        {
            // The SDK gives only a numeric code, so errorCode 5 becomes the message "error code:
            // 5".
            String adApiMsg = "error code: " + errorCode;
            onLoadFailedImpl(adApiMsg);
        }

        @Override
        public void adDisplayed(AppLovinAd ad)
        {
        }

        @Override
        public void adHidden(AppLovinAd ad)
        {
            // Hiding the dialog is the only close signal this channel reports. The adDisplayed
            // callback above is left empty.
            onClosedImpl();
        }

        @Override
        public void adClicked(AppLovinAd ad)
        {
            onClickAdImpl();
        }
    }
    
    public ZenAdChannelAppLovin(Activity act)
    {
        super(act);
        AppLovinSdk.initializeSdk(act);
    }
    
    @Override
    protected String getAdUnitId()
    {
        return ZenConstants.getApplovinUnitId();
    }

    @Override
    protected void showAdImpl()
    {
        // If no ad has arrived yet, nothing is displayed and no listener callback will fire for
        // this show request.
        if (null != m_ad)
        {
            AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(m_activity), m_activity);
            // The same listener object that handled the load also receives the hide and click
            // events of this dialog.
            interstitialAd.setAdDisplayListener(m_listener);
            interstitialAd.setAdClickListener(m_listener);
            interstitialAd.showAndRender(m_ad);
        }
    }

    @Override
    protected void loadAdImpl()
    {
        AppLovinSdk.getInstance(m_activity).getAdService()
        .loadNextAd(AppLovinAdSize.INTERSTITIAL, m_listener);
    }
    
    @Override
    public String getChannelName()
    {
        return ZenConstants.getAdChannelNameAppLovin();
    }

    /**
     * One instance serves as the load, display and click listener, so all AppLovin events reach
     * the same m_ad field.
     */
    private AppLovinListener m_listener = new AppLovinListener();
    private AppLovinAd m_ad = null;
}
