/*
 * Static bridge that passes interstitial ad events from Java into native code. Each public method
 * captures its arguments in a Runnable and hands it to ZenSDK.AsyncRunOnGLThread. That Runnable
 * then calls the matching private native method with the arguments unchanged. The channel name is
 * passed along in every event, so the native side can tell which channel it came from.
 */
package com.torreno.ad;

import com.brilano.zensdk.ZenSDK;

public class ZenInterstitialAdListener
{
    /**
     * unitIdsLoaded is captured as a reference, not copied here. The native call reads the array's
     * contents as they are when the Runnable runs.
     */
    public static void onShowAdSucceeded(final String adChannelName, final int flag, final String adId, final int[] unitIdsLoaded)
    {
        // The native method is not called directly. It is wrapped so that ZenSDK schedules it on
        // its GL thread and not on the thread that reported the event.
        ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    nativeShowAdSucceeded(adChannelName, flag, adId, unitIdsLoaded);
                }
            });
    }
    
    /**
     * No ad id is passed here, only the channel name and the same flag value used for a successful
     * show.
     */
    public static void onShowAdFailed(final String adChannelName, final int flag)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    nativeShowAdFailed(adChannelName, flag);
                }
            });
    }
    
    /**
     * Marks the start of a load attempt. It is later followed by onLoadAdSucceeded or
     * onLoadAdFailed for the same channel and ad id.
     */
    public static void onTryLoadAd(final String adChannelName, final String adId)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    nativeTryLoadAd(adChannelName, adId);
                }
            });
    }
    
    /**
     * duration is forwarded as a plain int. Its unit is set by the caller and the native side.
     */
    public static void onLoadAdSucceeded(final String adChannelName, final String adId, final int duration)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    nativeLoadAdSucceeded(adChannelName, adId, duration);
                }
            });
    }
    
    /**
     * message holds the channel's error text, for example "error code: 5" from the AppLovin
     * channel.
     */
    public static void onLoadAdFailed(final String adChannelName, final String adId, final String message)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    nativeLoadAdFailed(adChannelName, adId, message);
                }
            });
    }
    
    public static void onAdClicked(final String adChannelName, final String adId)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    nativeOnAdClicked(adChannelName, adId);
                }
            });
    }
    
    public static void onAdShow(final String adChannelName, final String adId)
    {
        ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    nativeOnAdShow(adChannelName, adId);
                }
            });
    }
    
    /**
     * These are bound at runtime to a native library. If a Runnable runs before that library is
     * loaded, the call throws UnsatisfiedLinkError on the GL thread.
     */
    private static native void nativeShowAdSucceeded(String adChannelName, int flag, String adId, int[] unitIdsLoaded);
    private static native void nativeShowAdFailed(String adChannelName, int flag);
    private static native void nativeTryLoadAd(String adChannelName, String adId);
    private static native void nativeLoadAdSucceeded(String adChannelName, String adId, int duration);
    private static native void nativeLoadAdFailed(String adChannelName, String adId, String message);
    private static native void nativeOnAdClicked(String adChannelName, String adId);
    private static native void nativeOnAdShow(String adChannelName, String adId);
}
