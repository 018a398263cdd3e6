/*
 * Loads and shows rewarded ads, keeping one ad plus loading and loaded flags in static state and
 * reporting changes to native code through Loading, Loaded, Failed, Opened, Closed and
 * EarnedReward. LoadWithUnitId starts a load on the UI thread only when nothing is held or
 * loading. Success stores the ad and attaches the fullscreen callback; failure schedules a retry
 * on m_retryHandler after m_reloadTimeout. Show, on the UI thread, shows the held ad and drops its
 * reference at once, or, with none held, reports Closed and calls LoadWithUnitId. Dismissal calls
 * LoadWithUnitId again, so a next ad is loaded after each one is seen.
 */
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class DCAdMobRewarded {
    /**
     * Last id passed to LoadWithUnitId; retries, the failed-show path and Show read it, so they
     * follow the newest id rather than the one a load began with.
     */
    private static String m_UnitId = "";
    /**
     * Asked for at each use, so every call here uses the activity that runs now.
     */
    private static Activity activity() {
        // Throws ClassCastException if the current context is not an Activity.
        return (Activity)DCApplication.getContext();
    }

    private static boolean m_IsAdLoading;
    /**
     * Loading gets m_UnitId and not the flag, on both true and false, so the flag's value is only
     * known through IsAdLoading().
     */
    private static void IsAdLoading(boolean is) {
        m_IsAdLoading = is;
        Loading(m_UnitId);
    }
    public static boolean IsAdLoading() {
        return m_IsAdLoading;
    }

    private static boolean m_IsAdLoaded = false;
    /**
     * As with IsAdLoading, Loaded is sent for both true and false with the current m_UnitId.
     */
    private static void IsAdLoaded(boolean is) {
        m_IsAdLoaded = is;
        Loaded(m_UnitId);
    }
    public static boolean IsAdLoaded() {
        return m_IsAdLoaded;
    }

    /**
     * Delay in milliseconds, 30 s, used by both retry paths.
     */
    private static int m_reloadTimeout = 30000;
    private static RewardedAd m_AdRewarded;
    /**
     * Runs retries on the main thread; since one handler holds every pending retry,
     * removeCallbacksAndMessages(null) cancels all of them.
     */
    private static final Handler m_retryHandler = new Handler(Looper.getMainLooper());

    public static void init () {
        if (DCAdMobCommon.MobileAdsInitStatus == DCAdMobCommon.InitStatus.UNINITIALIZED) {
            DCNatives.dcLog("AdMob-Rewarded", "init AdMob-Rewarded");
            DCAdMobCommon.MobileAdsInitStatus = DCAdMobCommon.InitStatus.IN_INIT;
            MobileAds.initialize(activity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    DCNatives.dcLog("AdMob-Rewarded", "MobileAds onInit complete");
                    DCAdMobCommon.MobileAdsInitStatus = DCAdMobCommon.InitStatus.INITIALIZED;
                }
            });
        }
    }

    /**
     * Stores the id and loads on the UI thread only when no ad is held and none is loading; the
     * load takes the place of a pending retry. The fullscreen callback is built on every call but
     * attached only when a load succeeds.
     */
    public static void LoadWithUnitId (final String adId) {
        DCNatives.dcLog("Admob-Rewarded", "LoadWithUnitId: " + adId);
        m_UnitId = adId;

        // Opened and Closed report the adId this load was started with, while the failed-show path
        // reports and reloads with m_UnitId as it is when the callback runs.
        final FullScreenContentCallback fcc = new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Failed(m_UnitId, adError.toString());

                // Retry after a fixed delay
                m_retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadWithUnitId(m_UnitId);
                    }
                }, m_reloadTimeout);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Opened(adId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Closed(adId);
                // Show has already cleared m_AdRewarded, so this load passes the guard unless
                // another load is running.
                LoadWithUnitId(adId); // Preload next Ad
            }
        };

        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Two calls in a row queue two runnables; the first sets m_IsAdLoading true at the
                // end of the same step, so the second finds it true and does nothing.
                if (m_AdRewarded == null && !m_IsAdLoading) {
                    // This load takes the place of any scheduled retry, so that retry cannot start
                    // a further load later.
                    m_retryHandler.removeCallbacksAndMessages(null);
                    RewardedAd.load(activity(), adId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError err) {
                            IsAdLoading(false);
                            Failed(adId, err.toString());

                            // Retry after a fixed delay
                            m_retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoadWithUnitId(m_UnitId);
                                }
                            }, m_reloadTimeout);
                        }

                        @Override
                        public void onAdLoaded(RewardedAd adRewarded) {
                            IsAdLoading(false);
                            IsAdLoaded(true);

                            m_AdRewarded = adRewarded;
                            // The fullscreen callback is attached only to a loaded ad; callbacks
                            // built by calls whose load was skipped are never used.
                            m_AdRewarded.setFullScreenContentCallback(fcc);
                        }
                    });

                    // Set in the same UI-thread step as the guard check, after load was called.
                    IsAdLoading(true);
                }
            }
        });
    }

    public static void Show() {
        DCNatives.dcLog("Admob-Rewarded", "Show");

        // The held-ad check and the clearing both run on the UI thread, the same thread that runs
        // the guard in LoadWithUnitId.
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_AdRewarded != null) {
                    m_AdRewarded.show(activity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            // The reward is reported with m_UnitId as it is when the reward
                            // arrives.
                            EarnedReward(m_UnitId, rewardType, rewardAmount);
                        }
                    });

                    IsAdLoaded(false);
                    // Cleared right after show is called, before dismissal, so a second Show while
                    // the ad is on screen takes the else branch, reports Closed and starts a load.
                    m_AdRewarded = null;
                } else {
                    // Native code gets Closed with no Opened before it, then a load is tried for
                    // the current id.
                    Closed(m_UnitId);
                    LoadWithUnitId(m_UnitId);
                }
            }
        });
    }

    // Native Methods
    private static native void Loading(String adId);
    private static native void Loaded(String adId);
    private static native void Failed(String adId, String error);
    private static native void Opened(String adId);
    private static native void Closed(String adId);
    private static native void EarnedReward(String adId, String type, int amount);
}
