/*
 * Covers DCNatives and DCActivity as the game meets them. This means deep links from the launch
 * intent and a later one, config values answered through NativeGame, the push-refusal time kept
 * across a restart, whole-second differences, and exception text sent to Crashlytics.
 */
package com.galmemex.dcnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.galmemex.DCActivity;
import com.galmemex.dcfirebase.DCFirebase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

import apptest.Run;
import nativegame.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DCNativesTest {

    @Test
    public void aDeepLinkInTheLaunchIntentAndInALaterOneReachesTheGame() {
        // The _dl query parameter carries the game link percent-encoded, and the activity must
        // forward it decoded.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tendown.sng.link/A1b2/c3?_dl=tendown%3A%2F%2Flevel%2F3"));
        ActivityController<DCActivity> controller = Run.start(launch);
        DCActivity activity = controller.get();
        assertEquals("tendown://level/3", activity.getForwardUri());

        Intent later = new Intent(Intent.ACTION_VIEW, Uri.parse("tendown://shop")).putExtra("campaign", "winter");
        controller.newIntent(later);
        Run.idle();

        assertEquals("tendown://shop", activity.getForwardUri());
        // The later intent replaces the current one, yet the launch intent has also gained its
        // campaign extra.
        assertSame(later, activity.getIntent());
        assertEquals("winter", launch.getStringExtra("campaign"));
    }

    @Test
    public void configValuesComeFromTheGame() {
        Run.start();
        NativeGame.config.put("adMediation", "admob");
        NativeGame.config.put("adMediationRandomPercentage", "25");

        assertEquals("admob", DCNatives.getStringConfigValue("adMediation"));
        assertEquals(25, DCNatives.getIntConfigValue("adMediationRandomPercentage"));
        // Null when neither config nor a game.unsetKey system property holds the key.
        assertNull(DCNatives.getStringConfigValue("unsetKey"));
    }

    @Test
    public void thePushRefusalTimeOutlastsARestart() {
        Run.start();
        assertEquals(0L, (long) DCNatives.getPushDisAllowTimestamp());
        DCNatives.savePushDisAllowTimestamp(1700000000000L);

        // A second Run.start stands for a restart, so the saved time must outlive the first
        // activity.
        Run.start();

        assertEquals(1700000000000L, (long) DCNatives.getPushDisAllowTimestamp());
    }

    @Test
    public void secondsDiffCountsWholeSecondsAndNeverAsLongAgo() {
        // 90.5 seconds ago, plus the few milliseconds before the call, gives 90, because part
        // seconds are dropped.
        assertEquals(90L, (long) DCNatives.secondsDiff(new Date(new Date().getTime() - 90500)));
        // A null date counts as longer ago than 365 days, which is 31,536,000 seconds.
        assertTrue(DCNatives.secondsDiff(null) > 60L * 60 * 24 * 365);
    }

    @Test
    public void exceptionsAreReportedWithTheirStackTrace() {
        Run.start();
        IllegalStateException e = new IllegalStateException("no store");

        String text = DCNatives.exceptionToString(e);
        DCFirebase.logException(e);

        assertTrue(text.startsWith("java.lang.IllegalStateException: no store"));
        // The trace's frames name this class because the exception was built here.
        assertTrue(text.contains("at com.galmemex.dcnative.DCNativesTest"));
        assertTrue(FirebaseCrashlytics.getInstance().recorded.contains(e));
    }
}
