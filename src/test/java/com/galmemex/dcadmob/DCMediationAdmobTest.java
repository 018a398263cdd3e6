/*
 * Runs DCMediation with AdMob on all three ad types and follows the native callbacks it makes.
 * startWithAdMob sets the game's config, starts the activity, updates consent info as a prior
 * launch would, inits mediation and waits until each type has loaded once. The test then shows
 * each type and checks the reload after each show, the paid event and its analytics copies, the
 * spacing rule for app-open ads and showing on a new activity.
 */
package com.galmemex.dcadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.galmemex.DCActivity;
import com.galmemex.DCApplication;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;

import java.util.List;

import apptest.Run;
import nativegame.NativeGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * AdMob behind DCMediation, on a device whose consent was gathered on an earlier launch.
 */
@RunWith(RobolectricTestRunner.class)
public class DCMediationAdmobTest {
    static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    static final String REWARDED = "ca-app-pub-3940256099942544/5224354917";
    static final String APP_OPEN = "ca-app-pub-3940256099942544/9257395921";

    static void startWithAdMob() {
        NativeGame.config.put("adMediation", "admob");
        // Units are comma-separated. The malformed one is listed first, so the rotation must move
        // past its failure.
        NativeGame.config.put("interstitial_admob_android", "ca-app-pub-malformed," + INTERSTITIAL);
        NativeGame.config.put("rewarded_admob_android", REWARDED);
        NativeGame.config.put("appopen_admob_android", APP_OPEN);
        DCActivity activity = Run.start();
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(), () -> { }, error -> { });
        Run.idle();

        DCMediation.init();
        // Exactly one Loaded for each of types 1, 2 and 3 means every type is ready before a test
        // shows anything.
        Run.await(() -> Run.count("DCMediation.Loaded(1") == 1 && Run.count("DCMediation.Loaded(2") == 1
                && Run.count("DCMediation.Loaded(3") == 1);
    }

    @Test
    public void loadsEachTypeRotatingPastAFailedUnitThenShowsThem() throws Exception {
        startWithAdMob();

        List<String> calls = Run.nativeCalls();
        // The second unit is requested only after the first one fails.
        assertEquals("DCMediation.Requested(1, ca-app-pub-malformed)", calls.get(0));
        assertTrue(calls.indexOf("DCMediation.Requested(1, " + INTERSTITIAL + ")")
                > calls.indexOf(calls.stream().filter(c -> c.startsWith("DCMediation.Failed(1")).findFirst().get()));
        assertTrue(Run.called("DCMediation.Requested(2, " + REWARDED + ")"));
        assertTrue(Run.called("DCMediation.Requested(3, " + APP_OPEN + ")"));

        DCMediation.show(DCMediation.TYPE_APPOPEN);
        Run.idle();
        DCMediation.show(DCMediation.TYPE_INTERSTITIAL);
        Run.idle();
        DCMediation.show(DCMediation.TYPE_REWARDED);
        Run.idle();

        calls = Run.nativeCalls();
        for (int type = 1; type <= 3; type++) {
            assertTrue(calls.indexOf("DCMediation.Opened(" + type + ")") < calls.indexOf("DCMediation.Closed(" + type + ")"));
        }
        assertTrue(Run.called("DCMediation.EarnedReward(2)"));
        assertEquals(3, Run.count("DCMediation.PaidEvent("));
        // Each show triggers one reload: the interstitial count covers the malformed, good and
        // reload requests, while the other two types have two each.
        assertEquals(2, Run.count("DCMediation.Requested(3"));
        assertEquals(3, Run.count("DCMediation.Requested(1"));
        assertEquals(2, Run.count("DCMediation.Requested(2"));

        String paid = calls.stream().filter(c -> c.startsWith("DCMediation.PaidEvent(")).findFirst().get();
        JSONObject event = new JSONObject(paid.substring("DCMediation.PaidEvent(".length(), paid.length() - 1));
        assertEquals(APP_OPEN, event.getString("adunitid"));
        // The 395921 micros become 0.395921 as the analytics value, micros divided by 1,000,000.
        // App open is the first paid event because it was shown first.
        assertEquals(395921, event.getLong("valuemicros"));
        Bundle impression = FirebaseAnalytics.loggedEvents.get(0);
        assertEquals("ad_impression", impression.getString("event"));
        assertEquals(0.395921, impression.getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);
        assertEquals(APP_OPEN, Singular.adRevenues.get(0).adUnitId);

        int opened = (int) Run.count("DCMediation.Opened(3)");
        // A second app open right after an ad is refused as too close to the last one.
        DCMediation.show(DCMediation.TYPE_APPOPEN);
        Run.idle();
        assertEquals(opened, Run.count("DCMediation.Opened(3)"));
        assertTrue(Run.logged("DCMediation", "Not showing app open, last ad too close!!!"));

        // the activity is made anew: ads show on the new one
        ((DCActivity) DCApplication.getContext()).finish();
        Run.start();
        DCMediation.show(DCMediation.TYPE_REWARDED);
        Run.idle();
        assertEquals(2, Run.count("DCMediation.Opened(2)"));
    }
}
