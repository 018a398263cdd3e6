/*
 * Connects the Google Mobile Ads SDK to a mediation callback for three full-screen formats:
 * interstitial, rewarded and app open. init stores the callback, creates the rotation manager and
 * starts SDK initialization on a new thread; once the adapters report, it fetches unit IDs and
 * signals adInitDone. load and show post work to the UI thread, where doLoad asks the rotation
 * manager for a unit and calls the matching init method, and doShow presents the held ad. Load
 * results, show events, rewards and paid events reach the callback as JSON strings, and paid
 * events also go to Firebase Analytics and Singular.
 */
package com.galmemex.dcadmob;

import static com.galmemex.dcadmob.DCMediation.TYPE_APPOPEN;
import static com.galmemex.dcadmob.DCMediation.TYPE_INTERSTITIAL;
import static com.galmemex.dcadmob.DCMediation.TYPE_REWARDED;
import static com.galmemex.dcnative.DCNatives.dcLog;

import android.app.Activity;
import android.os.Bundle;

import com.galmemex.DCApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each format keeps a pair of fields, the loaded ad and a loading flag, and a new request starts
 * only while the ad is null and the flag is false; doShow and reset clear both.
 */
public class DCMediationAdmob implements DCMediationInterface {
    /**
     * Read at each use, so loads and shows go to the activity that runs now. The cast throws
     * ClassCastException if the application context is not an Activity at that moment.
     */
    private static Activity act() {
        return (Activity) DCApplication.getContext();
    }

    /**
     * Set by init together with rotman, and doLoad does nothing while rotman is null, so requests
     * made through load() do not reach this field before init has run.
     */
    private DCMediationCallback callback;

    /**
     * Created in init from the current activity and used only by paidEvent to log ad_impression
     * events.
     */
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Supplies the ad unit for each type in doLoad; its IDs are fetched only after the SDK
     * finishes initializing, so units asked for earlier come from whatever it holds at that time.
     */
    private DCMediationRotationManager rotman;


    /**
     * Holds a loaded interstitial until doShow hands it to the SDK or reset drops it; a non-null
     * value blocks new interstitial requests.
     */
    private InterstitialAd admobInterstitial;
    /**
     * True from the moment a request is issued until either load callback, doShow or reset clears
     * it; it keeps a second request from starting while one is pending.
     */
    private boolean admobInterstitialLoading;

    /**
     * The loaded rewarded ad, cleared after a show or by reset; a non-null value blocks new
     * rewarded requests.
     */
    private RewardedAd admobRewardedVideoAd;
    private boolean adMobRewardedLoading;

    /**
     * The loaded app open ad, handled like the other two formats: shown once, then set to null.
     */
    private AppOpenAd openAd;
    private boolean appOpenLoading;


    /**
     * Builds a JSON string with adUnitId and, when response info exists, a responseInfo object
     * holding responseId, the adapter class name and every extras entry under responseExtras. A
     * JSONException is printed to standard output and the partly filled object is still returned,
     * so the callback always gets a JSON string.
     */
    public static String convertAppOpenAdToJson(AppOpenAd appOpenAd) {
        JSONObject appOpenAdJson = new JSONObject();
        try {
            appOpenAdJson.put("adUnitId", appOpenAd.getAdUnitId());

            ResponseInfo responseInfo = appOpenAd.getResponseInfo();
            if (responseInfo != null) {
                JSONObject responseInfoJson = new JSONObject();
                responseInfoJson.put("responseId", responseInfo.getResponseId());
                responseInfoJson.put("mediationAdapterClassName", responseInfo.getMediationAdapterClassName());

                Bundle responseExtras = responseInfo.getResponseExtras();
                if (responseExtras != null) {
                    JSONObject responseExtrasJson = new JSONObject();
                    // Each extras value goes into the JSON as the object the Bundle returns, keyed
                    // by the same name.
                    for (String key : responseExtras.keySet()) {
                        responseExtrasJson.put(key, responseExtras.get(key));
                    }
                    responseInfoJson.put("responseExtras", responseExtrasJson);
                }

                appOpenAdJson.put("responseInfo", responseInfoJson);
            }

        } catch (JSONException e) {
            System.out.println("convertAppOpenAdToJson failed with exception: " + e.getMessage());
        }
        return appOpenAdJson.toString();
    }

    /**
     * Produces the string passed to adFailed: the requested unit, code, domain, message and the
     * error's full text, plus causeCode, causeDomain and causeMessage only when the error has a
     * cause. A JSON failure is logged and the fields added so far are still returned.
     */
    public String loadAdErrorJSON(LoadAdError error, String unit) {
        JSONObject loadAdError = new JSONObject();
        try {
            loadAdError.put("unit", unit);
            loadAdError.put("code", error.getCode());
            loadAdError.put("domain", error.getDomain());
            loadAdError.put("message", error.getMessage());
            loadAdError.put("string", error.toString());

            if (error.getCause() != null) {
                loadAdError.put("causeCode", error.getCause().getCode());
                loadAdError.put("causeDomain", error.getCause().getDomain());
                loadAdError.put("causeMessage", error.getCause().getMessage());
            }
        } catch (JSONException ignored) {
            dcLog("DCMediationAdmob", "loadAdErrorJSON failed with exception");
        }

        return loadAdError.toString();
    }

    /**
     * Same layout as the app open conversion, applied to a rewarded ad, with failures printed to
     * standard output.
     */
    public static String convertRewardedAdToJson(RewardedAd rewardedAd) {
        JSONObject rewardedAdJson = new JSONObject();
        try {
            rewardedAdJson.put("adUnitId", rewardedAd.getAdUnitId());

            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
            if (responseInfo != null) {
                JSONObject responseInfoJson = new JSONObject();
                responseInfoJson.put("responseId", responseInfo.getResponseId());
                responseInfoJson.put("mediationAdapterClassName", responseInfo.getMediationAdapterClassName());

                Bundle responseExtras = responseInfo.getResponseExtras();
                if (responseExtras != null) {
                    JSONObject responseExtrasJson = new JSONObject();
                    for (String key : responseExtras.keySet()) {
                        responseExtrasJson.put(key, responseExtras.get(key));
                    }
                    responseInfoJson.put("responseExtras", responseExtrasJson);
                }

                rewardedAdJson.put("responseInfo", responseInfoJson);
            }

        } catch (JSONException e) {
            System.out.println("convertRewardedAdToJson failed with exception: " + e.getMessage());
        }
        return rewardedAdJson.toString();
    }


    /**
     * Same layout again for an interstitial; here a JSON failure is logged through dcLog instead
     * of standard output.
     */
    public static String convertInterstitialAdToJson(InterstitialAd interstitialAd) {
        JSONObject interstitialAdJson = new JSONObject();
        try {
            interstitialAdJson.put("adUnitId", interstitialAd.getAdUnitId());

            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            if (responseInfo != null) {
                JSONObject responseInfoJson = new JSONObject();
                responseInfoJson.put("responseId", responseInfo.getResponseId());
                responseInfoJson.put("mediationAdapterClassName", responseInfo.getMediationAdapterClassName());

                Bundle responseExtras = responseInfo.getResponseExtras();
                if (responseExtras != null) {
                    JSONObject responseExtrasJson = new JSONObject();
                    for (String key : responseExtras.keySet()) {
                        responseExtrasJson.put(key, responseExtras.get(key));
                    }
                    responseInfoJson.put("responseExtras", responseExtrasJson);
                }

                interstitialAdJson.put("responseInfo", responseInfoJson);
            }

        } catch (JSONException ignored) {
            dcLog("DCMediationAdmob", "convertInterstitialAdToJson failed with exception");
        }
        return interstitialAdJson.toString();
    }

    /**
     * Must run before load or show, since it sets the callback and rotation manager that the load
     * path depends on.
     */
    @Override
    public void init(DCMediationCallback cb) {
        dcLog("DCMediationAdmob", "init");
        callback = cb;
        rotman = new DCMediationRotationManager();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(act());

        // MobileAds.initialize is started from a new thread so the caller is not held up; act() is
        // evaluated on that thread when it starts.
        new Thread(() -> MobileAds.initialize(act(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Logs the name, description, latency and state of every adapter the SDK reports,
                // which shows which mediation networks are ready.
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    dcLog("DCMediationAdmob", "INTMAN Adapter name:" + adapterClass + ", Description: "
                            + status.getDescription() + ", Latency: " + status.getLatency() + ", State: "
                            + status.getInitializationState());
                }

                // IDs are fetched only after initialization completes, and adInitDone is called
                // after that, so the callback hears of readiness once the fetch has been
                // requested.
                rotman.fetchIDs("admob");

                cb.adInitDone();
            }
        })).start();
    }


    /**
     * Drops the held ad and the loading flag for one type so that the next load can issue a fresh
     * request; types other than the three known ones are ignored.
     */
    @Override
    public void reset(int type) {
        if (type == TYPE_INTERSTITIAL) {
            admobInterstitial = null;
            admobInterstitialLoading = false;
        } else if (type == TYPE_REWARDED) {
            admobRewardedVideoAd = null;
            adMobRewardedLoading = false;
        } else if (type == TYPE_APPOPEN) {
            openAd = null;
            appOpenLoading = false;
        }
    }

    /**
     * Posts doShow to the UI thread of the current activity, since presenting an ad is done there.
     */
    @Override
    public void show(final int type) {
        act().runOnUiThread(new Runnable() {
            public void run() {
                doShow(type);
            }
        });
    }

    /**
     * Also posts to the UI thread, so doLoad and doShow never run at the same time and the shared
     * fields are changed from one thread there.
     */
    @Override
    public void load(final int type) {
        act().runOnUiThread(new Runnable() {
            public void run() {
                doLoad(type);
            }
        });
    }

    @Override
    public DCMediationRotationManager rotationManager() {
        return rotman;
    }

    /**
     * A new default request is built for every load; no targeting or extras are added.
     */
    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * Reports one paid event three ways: a Firebase ad_impression event with the value in currency
     * units, a JSON string with the raw micros for the callback, and Singular revenue. The
     * placement string passed in ("REWARDED", "APPOPEN" or "INTER") becomes ad_format. The
     * Firebase event is logged before any JSON field is added, and the callback and Singular are
     * called even if the JSON step fails.
     */
    public void paidEvent(AdValue adValue, String adunitid, String networkid, String placement) {
        dcLog("DCMediationAdmob", "onPaidEventListener");

        JSONObject jsonObject = new JSONObject();
        try {
            // Log analytics revenue
            Bundle params = new Bundle();
            params.putString("ad_platform", "AdMob");
            params.putString("ad_source", networkid);
            params.putString("ad_format", placement);
            params.putString("ad_unit_name", adunitid);
            // Converts micros to currency units, e.g. 1500000 micros becomes 1.5, in the AdValue's
            // currency, as the JSON and Singular report it.
            params.putDouble(FirebaseAnalytics.Param.VALUE, adValue.getValueMicros() / 1000000d);
            params.putString(FirebaseAnalytics.Param.CURRENCY, adValue.getCurrencyCode());

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

            // The JSON keeps the raw micros, so 1500000 stays 1500000 here while Firebase receives
            // 1.5.
            jsonObject.put("valuemicros", adValue.getValueMicros());
            jsonObject.put("currency", adValue.getCurrencyCode());
            jsonObject.put("precision", adValue.getPrecisionType());
            // The timestamp is taken when this handler runs, not when the SDK recorded the
            // revenue.
            jsonObject.put("utc_timestamp_millis", System.currentTimeMillis());
            jsonObject.put("adunitid", adunitid);
            jsonObject.put("network", networkid);
        } catch (JSONException ignored) {
            dcLog("DCMediationAdmob", "JSON Error at onPaidListener");
        }

        callback.adPaidEvent(jsonObject.toString());
        singularRevenue(adValue, adunitid, networkid);

    }

    /**
     * Maps SDK show events for one format to the callback. A failed show and a dismissal both
     * report adClosed, so every attempt to present an ad ends with a close for the caller; an
     * impression is only logged. The tag only labels the log lines.
     */
    private FullScreenContentCallback getFCC(String tag, int type) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                dcLog("DCMediationAdmob", "INTMAN " + tag + " admob onAdFailedToShowFullScreenContent");
                callback.adClosed(type);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                dcLog("DCMediationAdmob", "INTMAN " + tag + " admob onAdOpened");
                callback.adOpened(type);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                dcLog("DCMediationAdmob", "INTMAN " + tag + " admob  did dismiss screen");
                callback.adClosed(type);
            }

            @Override
            public void onAdImpression() {
                dcLog("DCMediationAdmob", "INTMAN " + tag + " admob onAdImpression");
            }
        };


    }

    /**
     * Starts a rewarded request only when no rewarded ad is held, none is loading and the rotation
     * manager gave a unit. A null unit makes this only a log call.
     */
    public void initRewarded(String unit) {
        dcLog("DCMediationAdmob", "INTMAN create Interstitial, Rewarded: " + adMobRewardedLoading + " rewardedNull:" + (admobRewardedVideoAd == null) + " unit " + unit);
        if (admobRewardedVideoAd == null && !adMobRewardedLoading && unit != null) {
            // adRequested is reported before the SDK call, so the callback sees the request even
            // if the load then fails.
            callback.adRequested(TYPE_REWARDED, unit);

            RewardedAd.load(act(), unit, getAdRequest(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the flag on failure lets the next load() try again; the error JSON
                    // carries the unit that failed.
                    adMobRewardedLoading = false;
                    callback.adFailed(TYPE_REWARDED, loadAdErrorJSON(loadAdError, unit));
                    dcLog("DCMediationAdmob", "INTMAN REWARDED admob onAdFailedToLoad " + loadAdError.toString());
                }

                @Override
                public void onAdLoaded(final RewardedAd rewardedAd) {
                    dcLog("DCMediationAdmob", "INTMAN REWARDED admob  received an ad fronm " + rewardedAd.getResponseInfo().getMediationAdapterClassName());

                    adMobRewardedLoading = false;

                    callback.adLoaded(TYPE_REWARDED, convertRewardedAdToJson(rewardedAd));
                    // Storing the ad here is what makes doShow able to present it and blocks
                    // further rewarded requests until it is shown or reset.
                    admobRewardedVideoAd = rewardedAd;
                    admobRewardedVideoAd.setFullScreenContentCallback(getFCC("REWARDED", TYPE_REWARDED));
                    admobRewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            // Uses the captured rewardedAd rather than the field, because doShow
                            // sets the field to null right after show while paid events can still
                            // arrive for this ad.
                            paidEvent(adValue, rewardedAd.getAdUnitId(), rewardedAd.getResponseInfo().getMediationAdapterClassName(), "REWARDED");
                        }
                    });
                }
            });

            dcLog("DCMediationAdmob", "INTMAN REWARDED admob new rewarded initialized");


            // Set after the request is issued; either load callback clears it again when the
            // result arrives.
            adMobRewardedLoading = true;

        }
    }


    /**
     * Converts micros to currency units, e.g. 250000 micros becomes 0.25, and sends that amount
     * with the unit ID and the network name, which callers pass as the adapter class name.
     */
    public static void singularRevenue(AdValue adValue, String adUnitId, String adNetwork) {
        SingularAdData adData = new SingularAdData("AdMob", adValue.getCurrencyCode(),
                adValue.getValueMicros() / 1000000d);

        adData.withAdUnitId(adUnitId).withNetworkName(adNetwork);

        // Send AdMob revenue to Singular
        Singular.adRevenue(adData);

    }


    /**
     * App open version of the same guarded request: it runs only when no app open ad is held, none
     * is loading and the unit is not null.
     */
    public void initAppOpen(String unit) {
        dcLog("DCMediationAdmob", "INTMAN create AppOpen, Loading: " + appOpenLoading + " adNull:" + (openAd == null) + " unit " + unit);

        if (openAd == null && !appOpenLoading && unit != null) {
            callback.adRequested(TYPE_APPOPEN, unit);

            AppOpenAd.load(act(), unit, getAdRequest(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(final AppOpenAd appOpenAd) {
                    // Calls the base implementation before the work here.
                    super.onAdLoaded(appOpenAd);
                    dcLog("DCMediationAdmob", "INTMAN INTERSTITIAL AppOpen an ad fronm " + appOpenAd.getResponseInfo().getMediationAdapterClassName());

                    appOpenLoading = false;
                    callback.adLoaded(TYPE_APPOPEN, convertAppOpenAdToJson(appOpenAd));
                    // The held app open ad is what doShow presents; until then this field blocks
                    // further app open requests.
                    openAd = appOpenAd;

                    openAd.setFullScreenContentCallback(getFCC("APPOPEN", TYPE_APPOPEN));
                    openAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            // Uses the captured appOpenAd so revenue is reported even after doShow
                            // has cleared openAd.
                            paidEvent(adValue, appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName(), "APPOPEN");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // On failure only the flag is cleared, since no ad was stored; the unit goes
                    // into the error JSON.
                    appOpenLoading = false;
                    callback.adFailed(TYPE_APPOPEN, loadAdErrorJSON(loadAdError, unit));
                    dcLog("DCMediationAdmob", "INTMAN APPOPEN admob onAdFailedToLoad " + loadAdError.toString());

                }
            });

            dcLog("DCMediationAdmob", "INTMAN  APPOPEN admob new interstitial initialized");

            // Marks the app open request as pending so repeated load() calls do not stack
            // requests.
            appOpenLoading = true;

        }
    }


    /**
     * Interstitial version of the guarded request; a null unit from the rotation manager means
     * nothing is requested.
     */
    public void initInterstitial(String unit) {
        dcLog("DCMediationAdmob", "INTMAN create Interstitial, Loading: " + admobInterstitialLoading + " interstitialNull:" + (admobInterstitial == null) + " unit " + unit);

        if (admobInterstitial == null && !admobInterstitialLoading && unit != null) {
            callback.adRequested(TYPE_INTERSTITIAL, unit);

            InterstitialAd.load(act(), unit, getAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(final InterstitialAd interstitialAd) {
                    dcLog("DCMediationAdmob", "INTMAN INTERSTITIAL admob interstitial received an ad fronm " + interstitialAd.getResponseInfo().getMediationAdapterClassName());

                    admobInterstitialLoading = false;
                    callback.adLoaded(TYPE_INTERSTITIAL, convertInterstitialAdToJson(interstitialAd));
                    // From here until a show or reset, a non-null admobInterstitial blocks new
                    // interstitial requests.
                    admobInterstitial = interstitialAd;

                    admobInterstitial.setFullScreenContentCallback(getFCC("INTERSTITIAL", TYPE_INTERSTITIAL));
                    interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            // Labels interstitial revenue "INTER", which becomes the ad_format in
                            // Firebase.
                            paidEvent(adValue, interstitialAd.getAdUnitId(), interstitialAd.getResponseInfo().getMediationAdapterClassName(), "INTER");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the flag lets a later load() request a new interstitial after this
                    // failure.
                    admobInterstitialLoading = false;
                    callback.adFailed(TYPE_INTERSTITIAL, loadAdErrorJSON(loadAdError, unit));
                    dcLog("DCMediationAdmob", "INTMAN INTERSTITIAL admob onAdFailedToLoad " + loadAdError.toString());

                }
            });

            dcLog("DCMediationAdmob", "INTMAN INTERSTITIAL admob new interstitial initialized");

            // Pending until the load callback clears it, so a second load() before the result is a
            // no-op.
            admobInterstitialLoading = true;

        }
    }

    /**
     * For each known type: clears the loading flag, presents the held ad, sets the field to null
     * so the same ad is never shown twice, and returns. If no ad is held or show throws, control
     * falls through to load(type), which queues a new request. After a successful show no reload
     * is queued here; the next load() call does that.
     */
    private void doShow(int type) {
        dcLog("DCMediationAdmob", "show of type " + type);
        if (type == TYPE_INTERSTITIAL) {
            if (admobInterstitial != null) {
                dcLog("DCMediationAdmob", "INTMAN INTERSTITIAL: admob is presenting interstitial");

                try {
                    // The flag is cleared before presenting so that, once the field is set to
                    // null, the next load() is not blocked.
                    admobInterstitialLoading = false;
                    admobInterstitial.show(act());
                    admobInterstitial = null;
                    return;
                } catch (Exception e) {
                    dcLog("DCMediationAdmob", "INTMAN INTERSTITIAL: show error " + e.getMessage());
                }
            } else {
                dcLog("DCMediationAdmob", "INTMAN INTERSTITAL: admob interstitial is not ready yet");
            }

        } else if (type == TYPE_APPOPEN) {
            if (openAd != null) {
                dcLog("DCMediationAdmob", "INTMAN APPOPEN: is presenting");

                try {
                    appOpenLoading = false;
                    openAd.show(act());
                    openAd = null;
                    return;
                } catch (Exception e) {
                    dcLog("DCMediationAdmob", "INTMAN APPOPEN: show error " + e.getMessage());
                }
            } else {
                dcLog("DCMediationAdmob", "INTMAN APPOPEN: is not ready yet");
            }

        } else if (type == TYPE_REWARDED) {
            if (admobRewardedVideoAd != null) {
                dcLog("DCMediationAdmob", "INTMAN REWARDED: admob is presenting");

                adMobRewardedLoading = false;

                try {

                    // The reward listener is given only for rewarded ads; it reports TYPE_REWARDED
                    // to the callback each time the SDK grants a reward.
                    admobRewardedVideoAd.show(act(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            dcLog("DCMediationAdmob", "INTMAN ADMOB REWARDED VIDEO type " + type + ": onUserEarnedReward");
                            callback.adEarnedReward(TYPE_REWARDED);
                        }
                    });
                    // Cleared only after show returns, so if show throws the held ad is kept.
                    admobRewardedVideoAd = null;
                    return;
                } catch (Exception e) {
                    dcLog("DCMediationAdmob", "INTMAN REWARDED: show error " + e.getMessage());
                }
            } else {
                dcLog("DCMediationAdmob", "INTMAN REWARDED: admob is not ready yet");
            }
        } else {
            // Unknown types return here and skip the reload below.
            return;
        }
        // Not shown: request a fresh ad of this type
        load(type);
    }

    /**
     * Runs on the UI thread through load(). Before init, rotman is null and this does nothing;
     * otherwise it passes the rotation manager's unit for the type to the matching init method,
     * whose guards decide whether a request is actually sent.
     */
    private void doLoad(int type) {
        if (rotman != null) {
            if (type == TYPE_INTERSTITIAL) {
                initInterstitial(rotman.getUnit(type));
            } else if (type == TYPE_REWARDED) {
                initRewarded(rotman.getUnit(type));
            } else if (type == TYPE_APPOPEN) {
                initAppOpen(rotman.getUnit(type));
            }
        }
    }

}
