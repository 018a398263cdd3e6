/*
 * Runs DCMediation with AppLovin MAX: two interstitial units load side by side and the show picks
 * the higher-paying ad. A consent choice is passed to each network's own setting.
 */
package com.galmemex.dcadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.unity3d.ads.metadata.MetaData;

import apptest.Run;
import nativegame.NativeGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * AppLovin MAX behind DCMediation, where the game gathers no consent itself.
 */
@RunWith(RobolectricTestRunner.class)
public class DCMediationApplovinTest {
    static final String LOW = "0123456789ab0010";
    /**
     * HIGH is the unit whose ad the show is expected to pick over LOW's.
     */
    static final String HIGH = "fedcba987654a000";

    @Test
    public void loadsEveryUnitAndShowsTheBestPayingReadyAd() throws Exception {
        NativeGame.config.put("adMediation", "applovin");
        NativeGame.config.put("interstitial_applovin_android", LOW + "," + HIGH);
        Run.start();

        // Without gathering consent, loading starts on both listed units, and await waits for both
        // Loaded callbacks.
        DCMediation.requestConsent(false);
        Run.await(() -> Run.count("DCMediation.Loaded(1") == 2);
        assertTrue(Run.called("DCMediation.Requested(1, " + LOW + ")"));
        assertTrue(Run.called("DCMediation.Requested(1, " + HIGH + ")"));

        // The paid event names HIGH, so the ready ad with the better value is the one shown.
        DCMediation.show(DCMediation.TYPE_INTERSTITIAL);
        Run.idle();

        assertTrue(Run.called("DCMediation.Opened(1)"));
        assertTrue(Run.called("DCMediation.Closed(1)"));
        String paid = Run.nativeCalls().stream().filter(c -> c.startsWith("DCMediation.PaidEvent(")).findFirst().get();
        JSONObject event = new JSONObject(paid.substring("DCMediation.PaidEvent(".length(), paid.length() - 1));
        assertEquals(HIGH, event.getString("adunitid"));
        assertEquals(40960, event.getLong("valuemicros"));
        // Both units are requested, plus one reload after the show.
        assertEquals(3, Run.count("DCMediation.Requested(1"));
    }

    @Test
    public void userConsentReachesEveryAdNetwork() {
        Run.start();

        // One call sets the AppLovin, Fyber, InMobi and Unity consent, the last through both its
        // gdpr and privacy keys.
        DCMediation.setHasUserConsent(true);

        assertEquals(Boolean.TRUE, AppLovinPrivacySettings.hasUserConsent);
        assertEquals(Boolean.TRUE, InneractiveAdManager.gdprConsent);
        assertEquals("1", InMobiConsent.consent.optString("gdpr"));
        assertEquals(Boolean.TRUE, MetaData.committed.get("gdpr.consent"));
        assertEquals(Boolean.TRUE, MetaData.committed.get("privacy.consent"));
    }
}
