package com.galmemex.dcadmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galmemex.DCApplication;
import com.galmemex.dcnative.DCNatives;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one loaded interstitial, reloads after every show or failure, and reports each step to
 * native code.
 */
public class DCAdMobInterstitial {
    private static String m_UnitId = "";
    /**
     * Asked for at each use, so every call here uses the activity that runs now.
     */
    private static Activity activity() {
        return (Activity)DCApplication.getContext();
    }

    private static boolean m_IsAdLoading;
    /**
     * Native Loading and Loaded carry no flag, so native code reads IsAdLoading() and IsAdLoaded()
     * for the new value. Both setters report m_UnitId, the latest id, not the id of the load that
     * changed them.
     */
    private static void IsAdLoading(boolean is) {
        m_IsAdLoading = is;
        Loading(m_UnitId);
    }
    public static boolean IsAdLoading() {
        return m_IsAdLoading;
    }

    private static boolean m_IsAdLoaded = false;
    private static void IsAdLoaded(boolean is) {
        m_IsAdLoaded = is;
        Loaded(m_UnitId);
    }
    public static boolean IsAdLoaded() {
        return m_IsAdLoaded;
    }

    private static int m_reloadTimeout = 45000;
    private static InterstitialAd m_AdInterstitial;
    private static final Handler m_retryHandler = new Handler(Looper.getMainLooper());

    public static void init () {
        if (DCAdMobCommon.MobileAdsInitStatus == DCAdMobCommon.InitStatus.UNINITIALIZED) {
            DCNatives.dcLog("AdMob-Interstitial", "init AdMob-Interstitial");
            DCAdMobCommon.MobileAdsInitStatus = DCAdMobCommon.InitStatus.IN_INIT;
            MobileAds.initialize(activity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    DCNatives.dcLog("AdMob-Interstitial", "MobileAds onInit complete");
                    DCAdMobCommon.MobileAdsInitStatus = DCAdMobCommon.InitStatus.INITIALIZED;
                }
            });
        }
    }

    /**
     * A new id takes effect only when no ad is held. A held ad from the old id is still the next
     * one shown.
     */
    public static void SetUnitId(final String adId) {
        DCNatives.dcLog("AdMob-Interstitial", "SetUnitId: "+ adId);
        m_UnitId = adId;

        activity().runOnUiThread(new Runnable() {
            public void run() {
                if(m_AdInterstitial == null) {
                    RequestNewInterstitial(adId);
                }
            }
        });
    }

    /**
     * The callbacks and retries bind adId, so a failing id keeps being retried even after
     * SetUnitId changes m_UnitId, until a Show starts a load in place of the pending retry.
     */
    private static void RequestNewInterstitial(String adId) {
        // Create the FullScreenCallback
        final FullScreenContentCallback fcc = new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Closed(adId);
                RequestNewInterstitial(adId); // Try another one
            }
            @Override
            public void onAdShowedFullScreenContent() {
                Opened(adId);
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                Closed(adId);
                RequestNewInterstitial(adId); // Try another one
            }
        };

        // Build the ad request and start loading an ad
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(activity(), adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd adInterstitial) {
                        IsAdLoading(false);
                        IsAdLoaded(true);

                        m_AdInterstitial = adInterstitial;
                        m_AdInterstitial.setFullScreenContentCallback(fcc);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError err) {
                        IsAdLoading(false);
                        Failed(adId, err.toString());

                        // Retry after a fixed delay
                        m_retryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RequestNewInterstitial(adId);
                            }
                        }, m_reloadTimeout);
                    }
                });
                DCNatives.dcLog("AdMob-Interstitial", "RequestNewInterstitial for unitId: " + adId);
            }
        });

        IsAdLoading(true);
    }

    public static void Show() {
        if(m_AdInterstitial != null) {
            DCNatives.dcLog("AdMob-Interstitial", "Show");

            activity().runOnUiThread(new Runnable() {
                // The reference is dropped right after show, so a second Show before dismissal
                // goes to the else branch, and one that was posted before this ran shows nothing.
                public void run() {
                    if(m_AdInterstitial == null) {
                        return;
                    }
                    m_AdInterstitial.show(activity());
                    IsAdLoaded(false);
                    m_AdInterstitial = null;
                }
            });
        } else {
            // Native code gets Closed at once, with no Opened before it, and then a new load
            // starts in place of a pending retry, unless one is loading.
            Closed(m_UnitId);
            if(!m_IsAdLoading) {
                m_retryHandler.removeCallbacksAndMessages(null);
                RequestNewInterstitial(m_UnitId);
            }
        }
    }

    // Native Methods
    private static native void Loading(String adId);
    private static native void Loaded(String adId);
    private static native void Failed(String adId, String error);
    private static native void Opened(String adId);
    private static native void Closed(String adId);
    private static native void Clicked(String adId);
}
