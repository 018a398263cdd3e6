/*
 * Loads and shows one app-open ad at a time, keeping it in static state and telling native code of
 * it through the native Opened and Closed calls. SetUnitId stores the id and starts a fetch on the
 * UI thread. fetchAd does nothing while an ad is held; otherwise it requests one, and its load
 * callback stores the result in m_appOpenAd. showAd starts such a fetch when nothing is held, or
 * else attaches a fullscreen callback and shows the held ad. Dismissal or a failed show clears the
 * reference, so a later fetch can load a new ad.
 */
package com.galmemex.dcadmob;

import android.app.Activity;

import com.galmemex.DCApplication;
import com.galmemex.dcnative.DCNatives;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class DCAdMobAppOpen {
    /**
     * Unit id used by every fetch; showAd can fetch with it before SetUnitId replaces it.
     */
    private static String m_UnitId = "ca-app-pub-3940256099942544/3419835294";

    public static void init () {
        // MobileAdsInitStatus is one static field shared by the app-open, interstitial and
        // rewarded classes, so only the first init across them calls MobileAds.initialize. Setting
        // IN_INIT before that call stops a second init from starting again while the first is
        // pending.
        if (DCAdMobCommon.MobileAdsInitStatus == DCAdMobCommon.InitStatus.UNINITIALIZED) {
            DCNatives.dcLog("AdMob-AppOpen", "init AdMob-AppOpen");
            DCAdMobCommon.MobileAdsInitStatus = DCAdMobCommon.InitStatus.IN_INIT;
            // The context is cast to Activity, so this throws ClassCastException if getContext
            // returns any other kind of context.
            MobileAds.initialize((Activity) DCApplication.getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    DCNatives.dcLog("AdMob-AppOpen", "MobileAds onInit complete");
                    DCAdMobCommon.MobileAdsInitStatus = DCAdMobCommon.InitStatus.INITIALIZED;
                }
            });
        }
    }

    /**
     * The new id takes effect only on the next real load: fetchAd returns early while an ad is
     * held, so a held ad keeps its old id until it is shown and cleared.
     */
    public static void SetUnitId(String unitId) {
        DCNatives.dcLog("AdMob-Interstitial", "AppOpen: " + unitId);
        m_UnitId = unitId;
        ((Activity)DCApplication.getContext()).runOnUiThread(new Runnable() {
            @Override public void run() {
                fetchAd();
            }
        });
    }

    private static AppOpenAd m_appOpenAd = null;
    /**
     * True from onAdLoaded until a dismissal or a failed show clears the reference.
     */
    public static boolean HasAd() { return m_appOpenAd != null; }
    /**
     * Built on the first fetch and reused by every later one.
     */
    private static AppOpenAd.AppOpenAdLoadCallback m_loadCallback;

    private static void fetchAd() {
        DCNatives.dcLog("AdMob-AppOpen", "fetch Ad...");
        if (m_appOpenAd != null) {
            DCNatives.dcLog("AdMob-AppOpen", "... but already have an existing one");
            return;
        }

        if (m_loadCallback == null) {
            m_loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                      @Override
                      public void onAdLoaded(AppOpenAd ad) {
                          DCNatives.dcLog("AdMob-AppOpen", "on ad Loaded");
                          m_appOpenAd = ad;
                      }

                      @Override
                      public void onAdFailedToLoad(LoadAdError loadAdError) {
                          // A failed load is only logged, with no retry; the next attempt comes
                          // from SetUnitId, showAd or a dismissal.
                          DCNatives.dcLog("AdMob-AppOpen", "on ad Failed to Load: " + loadAdError.toString());
                      }
                    };
        }
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                DCApplication.getApplication(), m_UnitId, request,
                2, m_loadCallback);
    }

    public static void showAd() {
        // Nothing is sent to native code on this path, so the caller gets neither Opened nor
        // Closed for this request. The fetch runs on the UI thread, as the SDK's load needs.
        if(m_appOpenAd == null) {
            DCNatives.dcLog("AdMob-AppOpen", "ad not ready -> fetch");
            ((Activity)DCApplication.getContext()).runOnUiThread(new Runnable() {
                @Override public void run() {
                    fetchAd();
                }
            });
        } else {
            DCNatives.dcLog("AdMob-AppOpen", "showing ad");

            // A new callback is built for each show and attached before show is called, so Opened
            // and Closed reach native code for this ad.
            final FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The reference must be cleared before fetchAd, which would otherwise
                            // return early because an ad is still held.
                            m_appOpenAd = null;
                            fetchAd();

                            Closed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The spent ad is dropped, so the next showAd fetches a new one.
                            m_appOpenAd = null;
                            Closed();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Opened();
                        }
                    };

            // Attached on the calling thread, before the show runnable runs.
            m_appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

            // Captured once, so the same activity is passed to show.
            final Activity mainActivity = (Activity)DCApplication.getContext();
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // m_appOpenAd is read when the runnable runs and is not cleared here; it stays
                    // held until the dismissal or failure callback clears it.
                    m_appOpenAd.show(mainActivity);
                }
            });
        }
    }

    // Native Methods
    private static native void Opened();
    private static native void Closed();
}
