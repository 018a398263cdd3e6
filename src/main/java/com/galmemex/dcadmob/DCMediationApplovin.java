/*
 * Runs interstitial and rewarded ads through the AppLovin MAX SDK behind the mediation interface.
 * init starts the SDK. Once the SDK reports ready, the rotation manager fetches the unit id lists
 * and the callback gets adInitDone. init also builds one revenue listener that every ad created
 * afterwards shares. load and show post to the UI thread. doLoad asks every configured unit to
 * load, and doShow presents the loaded unit with the highest reported revenue. Three maps keyed by
 * unit id hold the shared state: loaded ads per type, their revenue, and loads in flight. A unit
 * is requested again only when it is neither loaded nor loading.
 */
package com.galmemex.dcadmob;

import static com.galmemex.dcadmob.DCMediation.TYPE_INTERSTITIAL;
import static com.galmemex.dcadmob.DCMediation.TYPE_REWARDED;
import static com.galmemex.dcnative.DCNatives.dcLog;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.galmemex.DCApplication;
import com.galmemex.dcnative.DCNatives;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DCMediationApplovin implements DCMediationInterface {

    /**
     * Resolved at each use, so a recreated activity is used. The cast throws if the application
     * context is not an Activity. All SDK calls and UI-thread posts go through it.
     */
    private static Activity act() {
        return (Activity) DCApplication.getContext();
    }
    /**
     * Set by init; every ad listener and the revenue listener report through it, so init must run
     * before any ad is created.
     */
    private DCMediationCallback callback;
    /**
     * Created in init, but its unit lists are filled only when the SDK reports initialized.
     */
    private DCMediationRotationManager rotman;
    /**
     * Holds only units whose load succeeded: added in onAdLoaded, removed on load failure, after
     * showAd, or by reset.
     */
    private Map<String, MaxInterstitialAd> interstitialAds = new HashMap<>();
    private Map<String, MaxRewardedAd> rewardedAds = new HashMap<>();
    /**
     * Revenue the SDK reported at load time, per unit id, shared by both ad types; the best*Ad
     * methods rank candidates by it.
     */
    private Map<String, Double> adValues = new HashMap<>();

    /**
     * Presence of a key marks a load in flight for that unit; the value is the start time in epoch
     * milliseconds.
     */
    private Map<String, Long> loadTimestamps = new HashMap<>();
    /**
     * Built in init and attached to each interstitial and rewarded ad created after that.
     */
    MaxAdRevenueListener revenueListener;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * With a null error the JSON holds only adtype and adunit; if a put throws, the failure is
     * logged and whatever was already added is returned.
     */
    public static String maxErrorJSON(MaxError e, int adtype, String sAdUnit) {
        JSONObject json = new JSONObject();
        try {
            json.put("adtype", adtype);
            json.put("adunit", sAdUnit);
            if (e != null) {
                json.put("code", e.getCode());
                json.put("message", e.getMessage());
                json.put("mediatedNetworkErrorCode", e.getMediatedNetworkErrorCode());
                json.put("mediatedNetworkErrorMessage", e.getMediatedNetworkErrorMessage());
                json.put("requestLatencyMillis", e.getRequestLatencyMillis());
            }
        } catch (Exception exc) {
            dcLog("DCMediationApplovin", "Exception at maxErrorJSON");
        }
        return json.toString();
    }

    /**
     * revenueMicros is revenue times one million as a double, e.g. 0.0025 gives 2500.0. The three
     * optional ids are added only when non-null, so readers must treat them as absent rather than
     * null.
     */
    public static String maxAdJSON(MaxAd maxAd, int adtype) {
        JSONObject json = new JSONObject();
        try {
            json.put("adtype", adtype);

            if (maxAd != null) {
                json.put("adUnitId", maxAd.getAdUnitId());
                json.put("networkName", maxAd.getNetworkName());
                json.put("networkPlacement", maxAd.getNetworkPlacement());
                json.put("placement", maxAd.getPlacement());
                json.put("requestLatencyMillis", maxAd.getRequestLatencyMillis());
                json.put("revenue", maxAd.getRevenue());
                json.put("revenueMicros", maxAd.getRevenue() * 1000000.0);
                json.put("revenuePrecision", maxAd.getRevenuePrecision());
                json.put("format", maxAd.getFormat() != null ? maxAd.getFormat().toString(): null);

                String adReviewCreativeId = maxAd.getAdReviewCreativeId();
                if (adReviewCreativeId != null)
                    json.put("adReviewCreativeId", adReviewCreativeId);

                String dspName = maxAd.getDspName();
                if (dspName != null)
                    json.put("dspName", dspName);

                String dspId = maxAd.getDspId();
                if (dspId != null)
                    json.put("dspId", dspId);
            }

        } catch (Exception e) {
            dcLog("DCMediationApplovin", "Exception at maxAdJSON");
        }
        return json.toString();
    }

    /**
     * Stores the callback and a fresh rotation manager, starts the SDK asynchronously, then
     * prepares Firebase and the shared revenue listener.
     */
    @Override
    public void init(final DCMediationCallback cb) {
        dcLog("DCMediationApplovin", "init");
        this.callback = cb;
        this.rotman = new DCMediationRotationManager();

        // Initialization config with the SDK key and "max" as mediation provider, tied to the
        // current activity.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", act())
                .setMediationProvider("max")
                .build();
        AppLovinSdk.getInstance(act()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {


            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                DCNatives.dcLog("DCMediationApplovin", "APPLOVIN: onSdkInitialized");
                // Unit ids are read only here, after the SDK is ready, so a load before adInitDone
                // finds no unit lists.
                rotman.fetchIDs("applovin");
                cb.adInitDone();
            }
        });
        AppLovinSdk.getInstance(act()).getSettings().setCreativeDebuggerEnabled( false );


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(act());

        // On each paid impression, logs a Firebase ad_impression with the revenue in USD, forwards
        // a JSON with micros to the callback, and reports the same revenue to Singular.
        revenueListener = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                // Ad revenue
                double revenue = maxAd.getRevenue();

                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "appLovin");
                bundle.putString("ad_source", maxAd.getNetworkName()  );
                bundle.putString("ad_format", maxAd.getFormat().getLabel());
                bundle.putString("ad_unit_name", maxAd.getAdUnitId());
                bundle.putDouble("value", revenue);
                bundle.putString("currency", "USD");
                mFirebaseAnalytics.logEvent("ad_impression", bundle);

                // The cast truncates toward zero, e.g. 0.0012345 USD becomes 1234 micros, not
                // 1235.
                long micro = (long) (revenue * 1000000.0);
                dcLog("DCMediationApplovin", "APPLOVIN: Reporting Revenue of " + revenue + " USD (micro:" + micro + ") FOR NETWORK " + maxAd.getNetworkName());

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("valuemicros", micro);
                    jsonObj.put("currency", "USD");
                    // Precision is sent as a fixed 0 regardless of the ad's reported precision.
                    jsonObj.put("precision", 0);
                    jsonObj.put("utc_timestamp_millis", System.currentTimeMillis());
                    jsonObj.put("adunitid", maxAd.getAdUnitId());
                    jsonObj.put("network", maxAd.getNetworkName());
                } catch (JSONException e) {
                    dcLog("DCMediationApplovin", "JSON Error at onPaidListener");
                }
                callback.adPaidEvent(jsonObj.toString());

                SingularAdData adData = new SingularAdData("appLovin", "USD", revenue);
                adData.withAdUnitId(maxAd.getAdUnitId()).withNetworkName(maxAd.getNetworkName());
                Singular.adRevenue(adData);


            }
        };
    }

    /**
     * true records the current time for the unit, and false removes it, which lets
     * initInterstitial and initRewarded request the unit again.
     */
    public void setLoading(String unitId, boolean bLoading) {
        if (bLoading)
            loadTimestamps.put(unitId, new Date().getTime());
        else
            loadTimestamps.remove(unitId);
    }

    /**
     * True as long as a start time is stored; nothing here expires the mark by age, so only a load
     * callback, a show or reset clears it.
     */
    public boolean isLoading(String unitId) {
        return loadTimestamps.get(unitId) != null;
    }

    /**
     * Keys are taken from the loaded map of the given type, so units still loading (marked but not
     * yet loaded) keep their loading mark and are not re-requested. Other type codes do nothing.
     */
    @Override
    public void reset(int adType) {
        if (adType == TYPE_INTERSTITIAL) {
            // Remove all times where unit id is key in loadTimestamps
            for (String key : this.interstitialAds.keySet()) {
                loadTimestamps.remove(key);
                adValues.remove(key);
            }
            this.interstitialAds.clear();
        }
        else if (adType == TYPE_REWARDED) {
            for (String key : this.rewardedAds.keySet()) {
                loadTimestamps.remove(key);
                adValues.remove(key);
            }
            this.rewardedAds.clear();
        }
    }

    /**
     * Posts to the UI thread of the current activity; doShow runs later, not before this returns.
     */
    @Override
    public void show(final int type) {
        act().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                doShow(type);
            }
        });
    }

    /**
     * Same hand-off as show: doLoad runs later on the UI thread.
     */
    @Override
    public void load(final int type) {
        act().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                doLoad(type);
            }
        });
    }

    @Override
    public DCMediationRotationManager rotationManager() {
        return this.rotman;
    }



    /**
     * Starts a load for one rewarded unit unless it is null, already loaded or already loading.
     * The ad joins rewardedAds only when its load succeeds.
     */
    public void initRewarded(final String unit) {

        final MaxRewardedAd loadedAd = this.rewardedAds.get(unit);
        dcLog("DCMediationApplovin", "INTMAN create Rewarded, Rewarded: " + this.isLoading(unit) + " rewardedNull:" + (loadedAd == null) + " unit " + unit);
        if (loadedAd == null && !this.isLoading(unit) && unit != null) {
            // MaxRewardedAd.getInstance hands out the SDK's ad object for this unit id.
            final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(unit, act());
            rewardedAd.setRevenueListener(revenueListener);

            final DCMediationApplovin self = this;

            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    dcLog("DCMediationApplovin", "APPLOVIN: REWARDED admob onUserRewarded");
                    self.callback.adEarnedReward(TYPE_REWARDED);
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Moving the ad from loading to loaded and saving its revenue is what lets
                    // bestRewardedAd pick it.
                    dcLog("DCMediationApplovin", "APPLOVIN: Rewarded onAdLoaded with unit " + unit);
                    self.setLoading(unit, false);
                    self.rewardedAds.put(unit, rewardedAd);
                    self.adValues.put(unit, ad.getRevenue());
                    self.callback.adLoaded(TYPE_REWARDED, maxAdJSON(ad, TYPE_REWARDED));
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    dcLog("DCMediationApplovin", "APPLOVIN: REWARDED  onAdDisplayed");
                    self.callback.adOpened(TYPE_REWARDED);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    dcLog("DCMediationApplovin", "APPLOVIN: REWARDED onAdHidden ");
                    self.callback.adClosed(TYPE_REWARDED);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    dcLog("DCMediationApplovin", "APPLOVIN: REWARDED onAdClicked");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    dcLog("DCMediationApplovin", "APPLOVIN: REWARDED onAdLoadFailed " + error.toString() + " with unit " + unit);
                    self.setLoading(unit, false);
                    self.rewardedAds.remove(unit);
                    self.callback.adFailed(TYPE_REWARDED, maxErrorJSON(error, TYPE_REWARDED, unit));
                }

                // A failed display is reported as adClosed, so the caller reaches the same end
                // state as after a normal close.
                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    dcLog("DCMediationApplovin", "APPLOVIN: REWARDED onAdDisplayFailed " + error.toString());
                    self.callback.adClosed(TYPE_REWARDED);
                }
            });
            // adRequested is reported before loadAd; the loading mark is set only after loadAd
            // returns.
            self.callback.adRequested(TYPE_REWARDED, unit);

            rewardedAd.loadAd();
            dcLog("DCMediationApplovin", "INTMAN APPLOVIN: REWARDED applovin new rewarded initialized");
            this.setLoading(unit, true);
        } else {
            dcLog("DCMediationApplovin", "INTMAN Rearded Unit " + unit + " already loading or loaded");
        }
    }

    /**
     * Scans the loaded interstitials and returns the one with the highest stored revenue, or null
     * when none is loaded. Starting at -Double.MAX_VALUE lets the first value win even when it is
     * 0. Strict > keeps the earlier key on ties, and the order comes from HashMap iteration.
     * Example: a=0.002 and b=0.005 gives b.
     */
    public MaxInterstitialAd bestInterstitialAd() {
        double maxValue = -Double.MAX_VALUE;
        String bestUnit = null;
        for (String key: this.interstitialAds.keySet()) {
            Double valueDouble = this.adValues.get(key);
            dcLog("DCMediationApplovin", "INTMAN APPLOVIN: INTERSTITIAL "  + key + " is paying " + valueDouble);
            if (valueDouble > maxValue) {
                maxValue = valueDouble;
                bestUnit = key;
            }
        }
        if (bestUnit != null) {
            dcLog("DCMediationApplovin", "INTMAN APPLOVIN: Best Unit is " + bestUnit);
            return this.interstitialAds.get(bestUnit);
        } else {
            return null;
        }
    }

    /**
     * Same ranking as bestInterstitialAd, over loaded rewarded ads.
     */
    public MaxRewardedAd bestRewardedAd() {
        double maxValue = -Double.MAX_VALUE;
        String bestUnit = null;
        for (String key: this.rewardedAds.keySet()) {
            Double valueDouble = this.adValues.get(key);
            dcLog("DCMediationApplovin", "INTMAN APPLOVIN: REWARDED "  + key + " is paying " + valueDouble);
            if (valueDouble > maxValue) {
                maxValue = valueDouble;
                bestUnit = key;
            }
        }
        if (bestUnit != null) {
            dcLog("DCMediationApplovin", "INTMAN APPLOVIN: Best Unit is " + bestUnit);
            return this.rewardedAds.get(bestUnit);
        } else {
            return null;
        }
    }

    /**
     * Interstitial counterpart of initRewarded. It builds a new MaxInterstitialAd with the
     * constructor rather than getInstance, and follows the same loaded and loading guards.
     */
    public void initInterstitial(final String unit) {
        final MaxInterstitialAd loadedAd = this.interstitialAds.get(unit);
        dcLog("DCMediationApplovin", "INTMAN create Interstitial, Loading: " + this.isLoading(unit) + " interstitialNull:" + (loadedAd == null) + " unit " + unit);
        if (loadedAd == null && !this.isLoading(unit) && unit != null) {
            // A new ad object is created for each request; the map keeps only the one whose load
            // succeeded.
            final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(unit, act());
            interstitialAd.setRevenueListener(revenueListener);
            final DCMediationApplovin self = this;
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    dcLog("DCMediationApplovin", "APPLOVIN: Interstitial onAdLoaded");
                    self.setLoading(unit, false);
                    self.interstitialAds.put(unit, interstitialAd);
                    self.adValues.put(unit, ad.getRevenue());
                    self.callback.adLoaded(TYPE_INTERSTITIAL, maxAdJSON(ad, TYPE_INTERSTITIAL));
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    dcLog("DCMediationApplovin", "APPLOVIN: INTERSTITIAL onAdDisplayed");
                    self.callback.adOpened(TYPE_INTERSTITIAL);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    dcLog("DCMediationApplovin", "APPLOVIN: INTERSTITIAL admob onAdHidden ");
                    self.callback.adClosed(TYPE_INTERSTITIAL);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    dcLog("DCMediationApplovin", "APPLOVIN: INTERSTITIAL admob onAdClicked ");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    dcLog("DCMediationApplovin", "APPLOVIN: INTERSTITIAL admob onAdLoadFailed " + error.toString());
                    self.setLoading(unit, false);
                    self.interstitialAds.remove(unit);
                    self.callback.adFailed(TYPE_INTERSTITIAL, maxErrorJSON(error, TYPE_INTERSTITIAL, unit));
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    dcLog("DCMediationApplovin", "APPLOVIN: INTERSTITIAL admob onAdDisplayFailed " + error.toString());
                    self.callback.adClosed(TYPE_INTERSTITIAL);
                }
            });
            this.callback.adRequested(TYPE_INTERSTITIAL, unit);
            interstitialAd.loadAd();

            dcLog("DCMediationApplovin", "INTMAN APPLOVIN: INTERSTITIAL new interstitial initialized");
            this.setLoading(unit, true);
        } else {
            dcLog("DCMediationApplovin", "INTMAN Interstitial Unit " + unit + " already loading or loaded");
        }
    }

    /**
     * Shows the best ready ad of the given type and removes it from the loaded map. Its adValues
     * entry stays, but ranking only walks the map keys, so it is not picked again. If no ad is
     * ready, or showAd throws, it falls through to load for that type. Unknown types return
     * without loading.
     */
    private void doShow(final int adType) {
        dcLog("DCMediationApplovin", "show of type " + adType);
        if (adType == TYPE_INTERSTITIAL) {
            MaxInterstitialAd interstitialAd = this.bestInterstitialAd();
            if (interstitialAd != null && interstitialAd.isReady() ) {
                dcLog("DCMediationApplovin", "INTMAN APPLOVIN:  is presenting interstitial");
                try {
                    // Clears any loading mark so the unit can be requested again after it is
                    // shown.
                    this.setLoading(interstitialAd.getAdUnitId(), false);
                    interstitialAd.showAd();
                    // Removed only after showAd returns; if showAd throws, the ad stays in the map
                    // for a later attempt.
                    interstitialAds.remove(interstitialAd.getAdUnitId());
                    return;
                } catch (Exception e) {
                    dcLog("DCMediationApplovin", "INTMAN APPLOVIN:INTERSTITIAL: show error " + e.getMessage());
                }
            }
            else {
                dcLog("DCMediationApplovin", "INTMAN APPLOVIN:INTERSTITAL: interstitial is not ready yet");
            }
        }
        else if (adType == TYPE_REWARDED) {
            MaxRewardedAd rewardedAd = this.bestRewardedAd();
            if (rewardedAd != null && rewardedAd.isReady()) {
                dcLog("DCMediationApplovin", "INTMAN APPLOVIN: REWARDED: admob is presenting");
                try {
                    this.setLoading(rewardedAd.getAdUnitId(), false);
                    rewardedAd.showAd();
                    rewardedAds.remove(rewardedAd.getAdUnitId());
                    return;
                } catch (Exception e) {
                    dcLog("DCMediationApplovin", "INTMAN APPLOVIN: REWARDED: show error " + e.getMessage());
                }
            }
            else {
                dcLog("DCMediationApplovin", "INTMAN APPLOVIN: REWARDED:  is not ready yet");
            }
        }
        else {
            return;
        }
        // Default reaction: load
        this.load(adType);
    }

    /**
     * Asks every configured unit of the type to load; initInterstitial and initRewarded skip units
     * already loaded or loading. Does nothing before init or for other types.
     */
    private void doLoad(final int adType) {
        if (this.rotman != null) {
            if (adType == TYPE_INTERSTITIAL) {
                // The cast to long boxes to Long, matching the Long keys that fetchIDs stores; an
                // Integer key would not be found.
                for (String unitId: this.rotman.getAllUnits((long)adType)) {
                    this.initInterstitial(unitId);
                }
            } else if (adType == TYPE_REWARDED) {
                for (String unitId : this.rotman.getAllUnits((long) adType)) {
                    this.initRewarded(unitId);
                }
            }

        }
    }
}
