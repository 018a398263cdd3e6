/*
 * Gathers user consent through Google's User Messaging Platform, then chooses and starts one ad
 * mediation backend and keeps its interstitial, rewarded and app-open ads loaded. init and
 * requestConsent both lead to initAds once ads may be requested. initAds gets past its guard at
 * most once, picks AdMob or AppLovin from a config value, an optional random split and the stored
 * purpose-consent string, and installs a callback that forwards each ad event to a native method.
 * Per-type request and load timestamps drive checkAds, which a five-minute timer and each show
 * call use to reload ads that never loaded or went stale. Failed loads are retried after ten
 * seconds, and app-open ads are held back within twenty seconds of the last ad.
 */
package com.galmemex.dcadmob;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.galmemex.DCApplication;
import com.galmemex.dcnative.DCNatives;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.ads.metadata.MetaData;

import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DCMediation {

    /**
     * Casts the application context on every call, so it must be an Activity.
     */
    private static Activity activity() {
        return (Activity)DCApplication.getContext();
    }
    /**
     * Set by the first initAds call and never cleared, so it stays set even when that call returns
     * for an unknown network, and later calls do not retry.
     */
    private final static AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set by the first requestConsent call; later calls proceed only when forced.
     */
    private final static AtomicBoolean isConsentRequested = new AtomicBoolean(false);
    /**
     * Written when an ad opens or closes and read by show to space app-open ads.
     */
    private static Date lastAdShown = null;
    public static final boolean TEST_ADMOB = false;
    public static final boolean APPLOVIN_DEBUG = false;

    /**
     * Defaults to applovin; the callbacks also read it to decide whether to reload on open or on
     * close.
     */
    private static String network = "applovin";
    public static final int TYPE_INTERSTITIAL = 1;
    public static final int TYPE_REWARDED = 2;
    public static final int TYPE_APPOPEN = 3;
    /**
     * Keyed by ad type boxed as Long; concurrent maps because timer threads and ad SDK callbacks
     * both write them.
     */
    private static Map <Long,Date> loadTimestamps = new ConcurrentHashMap<>();
    private static Map <Long,Date> requestTimestamps = new ConcurrentHashMap<>();
    private static DCMediationInterface mediationInterface;
    private static DCMediationCallback cb;
    private static Timer timer;
    private static ConsentInformation m_consentInformation;

    /**
     * Implemented in native code; each receives one kind of ad event forwarded by the callback in
     * initAds.
     */
    private native static void PaidEvent(String json);
    private native static void Loaded(int type, String unitid);
    private native static void Closed(int type);
    private native static void Opened(int type);
    private native static void Requested(int type, String unitid);
    private native static void Failed(int type, String json);
    private native static void EarnedReward(int type);

    /**
     * The request time is recorded before loading, so until adLoaded stamps a newer load time,
     * checkAds treats the request as pending.
     */
    private static void load(int type){
        requestTimestamps.put(new Long(type), new Date());
        mediationInterface.load(type);
    }

    private static void checkAllAds(){
        checkAds(TYPE_INTERSTITIAL);
        checkAds(TYPE_REWARDED);
        checkAds(TYPE_APPOPEN);
    }

    /**
     * Ages are in seconds, with -1 meaning the event never happened for this type.
     */
    private static void checkAds(int type){
        Date adsLoadEvent = loadTimestamps.get(new Long(type));
        Date adsRequestEvent = requestTimestamps.get(new Long(type));

        Long loadSeconds = -1l;
        Long requestSeconds = -1l;

        if(adsLoadEvent != null)
            loadSeconds = DCNatives.secondsDiff(adsLoadEvent);
        if(adsRequestEvent != null)
            requestSeconds = DCNatives.secondsDiff(adsRequestEvent);

        DCNatives.dcLog("DCMediation","Ad Type "+type+" load ago is "+loadSeconds+" req ago is "+requestSeconds);
        // check if requested but not loaded within 10 min.
        if(requestSeconds > 600 && (loadSeconds > requestSeconds || loadSeconds < 0)) {
            DCNatives.dcLog("DCMediation","Ad Type "+type+" Requested more than 10 minutes ago, checking again");
            mediationInterface.reset(type);
            load(type);
        }
        // reset ads loaded more than 75 min ago
        if(loadSeconds > 60*75 && requestSeconds >= loadSeconds) {
            DCNatives.dcLog("DCMediation", "Ad Type "+type+" Loaded more than 75 minutes ago, setting invalid and requesting again");
            JSONObject ret = new JSONObject();
            try {
                ret.put( "reason", "timeoutMediation" );
                ret.put( "type", type );
                ret.put( "loadAgo", loadSeconds);
            }catch (Exception e) {
                DCNatives.dcLog("DCMediation","Exception at assembling Fail JSON");
            }
            Failed(type,ret.toString());
            mediationInterface.reset(type);
            load(type);
        }

    }
    /**
     * Null or empty counts as all ones; for example, 1111 gives true and 1101 gives false.
     */
    public static boolean containsOnlyOnes(String str) {
        if(str == null || str.isEmpty())
            return true;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '1') {
                return false;
            }
        }
        return true;
    }

    private static void initAds(final String consent) {
        // getAndSet lets only the first caller past this point, even if consent callbacks race.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            DCNatives.dcLog("DCMediation","Mobile Ads already initialized");
            return;
        }

        network = DCNatives.getStringConfigValue("adMediation");
        if(network == null)
            network = "applovin";
        int randomPercentage = DCNatives.getIntConfigValue("adMediationRandomPercentage");

        // Values outside 0 to 100 disable the random choice.
        if(randomPercentage < 0 || randomPercentage > 100)
            randomPercentage = 0;

        DCNatives.dcLog("DCMediation","init with configured network "+network+", Random Percentage: "+randomPercentage+" and consent "+consent);

        Random rand = new Random();
        // Example: with a percentage of 20, chance values 0 to 19 pick a network at random with
        // even odds, and 20 to 99 keep the configured one.
        int chance = rand.nextInt(100);
        if(chance < randomPercentage){
            network = rand.nextBoolean() ? "applovin" : "admob";
            DCNatives.dcLog("DCMediation", "Randomly selected "+network);
        }else{
            DCNatives.dcLog("DCMediation", "Keeping existing network: "+network);
        }

        cb = new DCMediationCallback() {
            @Override
            public void adInitDone() {
                DCNatives.dcLog("DCMediation","adInitDone");
                load(TYPE_INTERSTITIAL);
                load(TYPE_REWARDED);
                load(TYPE_APPOPEN);
                // Cancelling the previous timer keeps a repeated init-done event from stacking
                // periodic checks; the new one runs at once and then every 300000 ms, that is,
                // five minutes.
                if(timer != null)
                    timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkAllAds();
                    }
                },0,300000);
            }

            @Override
            public void adLoaded(int type, String adJSON){
                DCNatives.dcLog("DCMediation","adLoaded "+type);
                // A successful load calls resetPointer for this type, while adFailed calls
                // increasePointer before the retry.
                mediationInterface.rotationManager().resetPointer(new Long(type));
                Loaded(type,adJSON);
                loadTimestamps.put(new Long(type), new Date());
            }

            @Override
            public void adOpened(int type) {
                DCNatives.dcLog("DCMediation","adOpened "+type);
                Opened(type);
                // Non-applovin backends request the next ad as soon as one opens; applovin reloads
                // on close instead.
                if(!network.equals("applovin"))
                    load(type);

                lastAdShown = new Date();
            }

            @Override
            public void adClosed(int type) {
                DCNatives.dcLog("DCMediation","adClosed "+type);
                Closed(type);

                lastAdShown = new Date();
                if(network.equals("applovin"))
                    load(type);
            }

            @Override
            public void adRequested(int type, String currentUnitId) {
                DCNatives.dcLog("DCMediation","adRequested "+type+" unit "+currentUnitId);
                Requested(type,currentUnitId);
            }

            @Override
            public void adFailed(int type, String error) {
                DCNatives.dcLog("DCMediation","adFailed "+type);

                mediationInterface.rotationManager().increasePointer(new Long(type));
                Failed(type,error);

                // A one-shot timer, separate from the static periodic one, that loads again after
                // 10000 ms and then cancels itself.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                       @Override
                       public void run() {
                           load(type);
                           timer.cancel();
                       }
                },10000);
            }

            @Override
            public void adEarnedReward(int type){
                DCNatives.dcLog("DCMediation","adEarnedReward "+type);
                EarnedReward(type);
            }

            @Override
            public void adPaidEvent(String jsonEvent) {
                DCNatives.dcLog("DCMediation","adPaidEvent "+jsonEvent);
                PaidEvent(jsonEvent);
            }

        };
        // Any character other than 1, such as the 0 in 1011, forces applovin and overrides both
        // the config and the random pick; a null or empty string keeps the choice.
        if(consent !=null && !containsOnlyOnes(consent)){
            DCNatives.dcLog("DCMediation","No Consent, Forcing applovin for consent string "+consent);
            network = "applovin";
        }

        if (network.equals("admob")) {
            mediationInterface = new DCMediationAdmob();
        } else if (network.equals("applovin")) {
            mediationInterface = new DCMediationApplovin();
        } else
        {
            DCNatives.dcLog("DCMediation","Unknown/unsupported ad network: "+network);
            // No backend is set, so show only logs, and because the init flag is already set, ads
            // stay off for the process.
            return;
        }
        mediationInterface.init(cb);
    }

    /**
     * The consent update is asynchronous; meanwhile the stored consent from an earlier launch is
     * checked right away so ads can start without waiting.
     */
    public static void init(){

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Initialize a ConsentInformation instance (a singleton object for the entire app, i.e., activity and application)
        m_consentInformation = UserMessagingPlatform.getConsentInformation(activity());
        // Request an update to the consent information for each app launch
        m_consentInformation.requestConsentInfoUpdate(
                activity(),
                params,
                () -> {
                    // The consent information state was updated.
                    DCNatives.dcLog("DCMediation","CONSENT: Consent Information updated successfully!");
                    // Only re-reads and logs the stored string; ads start from the immediate check
                    // below or later through requestConsent.
                    checkConsentStatus();
                },
                requestConsentError -> {
                    DCNatives.dcLog("DCMediation","CONSENT: Consent Status Error "+String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                }
        );

        String iabtcf_PurposeConsents = checkConsentStatus();
        if (m_consentInformation.canRequestAds()) {
            DCNatives.dcLog("DCMediation","CONSENT: Consent Information present at App Start!");
            initAds(iabtcf_PurposeConsents);
        }
        DCNatives.dcLog("DCMediation","get privacy options requirement status: "+(m_consentInformation.getPrivacyOptionsRequirementStatus()==ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED));

    }

    public static void show(int type){
        // Runs the staleness checks before every show, so a pending or expired ad is reset and
        // requested again.
        checkAllAds();
        DCNatives.dcLog("DCMediation","show of ad type: "+type);

        if(mediationInterface == null){
            DCNatives.dcLog("DCMediation", "mediationInterface not setup!");
            return;
        }

        if(type == TYPE_APPOPEN){
            Long lastAdShownSeconds = DCNatives.secondsDiff(lastAdShown);
            // Example: an ad opened or closed 15 seconds ago blocks an app-open ad; at 20 seconds
            // or more it is shown.
            if(lastAdShownSeconds < 20){
                DCNatives.dcLog("DCMediation", "Not showing app open, last ad too close!!!");
                return;
            }
        }
        mediationInterface.show(type);
    }

    /**
     * Returns the empty string when nothing is stored, and null when init has not yet created the
     * consent information.
     */
    public static String checkConsentStatus() {
        if (m_consentInformation != null){
            // a string of only "1"s means no purpose was denied
            String iabtcf_PurposeConsents = PreferenceManager.getDefaultSharedPreferences(activity()).getString("IABTCF_PurposeConsents", "");
            DCNatives.dcLog("DCMediation", "CONSENT: Consent Status found it is \"" + iabtcf_PurposeConsents+"\"");
            return iabtcf_PurposeConsents;
        }
        return null;
    }

    public static void setHasUserConsent(boolean hasUserConsent){
        // Acts only when consent gathering is disabled; a false flag reaches only the AppLovin and
        // Fyber settings, while true also updates InMobi and Unity Ads.
        if(!DCNatives.gatherConsentEnabled()) {
            DCNatives.dcLog("DCMediation","setHasUserConsent to: " + hasUserConsent);
            AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, activity());
            InneractiveAdManager.setGdprConsent(hasUserConsent);
            InneractiveAdManager.setGdprConsentString("myGdprConsentString");

            // InMobi
            if( hasUserConsent )
            {
                JSONObject consentObj = new JSONObject();
                try {
                    // Provide correct consent value to sdk which is obtained by User
                    consentObj.put("gdpr_consent_available", true);
                    consentObj.put("gdpr", "1");
                } catch (JSONException e) {
                    DCNatives.dcLog("JSON Error at inMobi Consent");
                }
                InMobiConsent.updateGDPRConsent(consentObj);

                // Unity Ads
                MetaData metaData = new MetaData(activity());
                metaData.set("gdpr.consent", true);
                metaData.commit();

                MetaData privacyMetaData = new MetaData(activity());
                privacyMetaData.set("privacy.consent", true);
                privacyMetaData.commit();
            }
        }
    }

    public static void requestConsent(final boolean force) {
        // Example: the first call proceeds, a second unforced call returns here, and a forced call
        // always proceeds.
        if (isConsentRequested.getAndSet(true) && !force) {
            DCNatives.dcLog("DCMediation","Consent already requested");
            return;
        }
        if (DCNatives.gatherConsentEnabled()) {
            // The consent forms are shown from the UI thread.
            activity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Forcing opens the privacy options form so the user can revise earlier
                    // choices; otherwise the consent form appears only if the platform requires
                    // it.
                    if (force){
                        UserMessagingPlatform.showPrivacyOptionsForm(activity(), formError -> {
                            if (formError != null) {
                                DCNatives.dcLog("DCMediation","CONSENT: Consent Form error "+String.format("%s: %s", formError.getErrorCode(),formError.getMessage()));
                            }
                            // Consent has been gathered
                            String iabtcf_PurposeConsents = checkConsentStatus();
                            if (m_consentInformation.canRequestAds()) {
                                DCNatives.dcLog("DCMediation","Consent can request ads, initializing sdks");
                                initAds(iabtcf_PurposeConsents);
                            }
                        });
                    }else{
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity(), loadAndShowError -> {
                            // Consent has been gathered or the ConsentInformation indicates that consent is not required
                            if (loadAndShowError != null) {
                                DCNatives.dcLog("DCMediation",String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                            }

                            String iabtcf_PurposeConsents = checkConsentStatus();

                            if (m_consentInformation.canRequestAds()) {
                                DCNatives.dcLog("DCMediation","Consent can request ads, initializing sdks");
                                initAds(iabtcf_PurposeConsents);
                            }
                            DCNatives.dcLog("DCMediation","get privacy options requirement status: "+(m_consentInformation.getPrivacyOptionsRequirementStatus()==ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED));
                        });
                    }
                }
            });
        }else{
            DCNatives.dcLog("DCMediation", "CONSENT: not gathering consent, initializing ads right away");
            // The string 1 passes containsOnlyOnes, so the configured or randomly chosen network
            // is kept.
            initAds("1");
        }
    }

}
