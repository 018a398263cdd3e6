/*
 * Stores an IAB consent string with a refused purpose before DCMediation starts with consent
 * gathering on. It then reads the log lines to see that the configured network, AdMob, gives way
 * to AppLovin. A second test checks the all-ones rule directly.
 */
package com.galmemex.dcadmob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.galmemex.DCActivity;

import apptest.Run;
import nativegame.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Consent that the game gathers, on a first launch.
 */
@RunWith(RobolectricTestRunner.class)
public class DCMediationConsentTest {

    @Test
    public void aDeniedPurposeForcesAppLovin() {
        NativeGame.config.put("gatherConsent", "true");
        NativeGame.config.put("adMediation", "admob");
        DCActivity activity = Run.start();
        // commit writes synchronously, so the string is stored before init runs on the next line.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", "1011").commit();

        DCMediation.init();
        Run.idle();
        assertFalse(Run.logged("DCMediation", "init with configured network"));

        DCMediation.requestConsent(false);
        Run.idle();

        assertTrue(Run.logged("DCMediation", "No Consent, Forcing applovin for consent string 1011"));
        assertTrue(Run.logged("DCMediationApplovin", "init"));
    }

    @Test
    public void onlyAStringOfOnesGrantsEveryPurpose() {
        Run.start();

        assertTrue(DCMediation.containsOnlyOnes("1111"));
        // An empty string passes, since no purpose in it is refused.
        assertTrue(DCMediation.containsOnlyOnes(""));
        assertFalse(DCMediation.containsOnlyOnes("1101"));
    }
}
