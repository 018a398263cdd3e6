/*
 * Exercises the older interstitial, rewarded and app-open classes one at a time, calling their
 * static methods as the game does and counting the native callbacks they log. A malformed unit id
 * fails to load and drives the retry path. Advancing the main looper's clock lets queued retries
 * run, and fromTheGame makes calls from a non-main thread so their posted work waits for the next
 * idle.
 */
package com.galmemex.dcadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmemex.DCActivity;

import java.time.Duration;
import java.util.List;

import apptest.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older AdMob classes, one ad of each kind, as the game drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class DCAdMobLegacyTest {
    static final String UNIT = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Calls from a joined background thread, like the native game, so the main looper sees all
     * their posts at once.
     */
    static void fromTheGame(Runnable call) throws InterruptedException {
        Thread game = new Thread(call);
        game.start();
        game.join();
    }

    @Test
    public void interstitialRetriesAFailedUnitThenLoadsAndShows() throws InterruptedException {
        Run.start();
        DCAdMobInterstitial.init();
        DCAdMobInterstitial.SetUnitId("ca-app-pub-malformed");
        Run.idle();
        // The third native callback is the load failure, carrying the unit id.
        assertTrue(Run.nativeCalls().get(2).startsWith("DCAdMobInterstitial.Failed(ca-app-pub-malformed, "));

        // a Show while the unit keeps failing tries at once, and starts no second retry chain
        DCAdMobInterstitial.Show();
        Run.idle();
        // Advancing the clock runs the pending retries, and three failures in all fixes how many
        // load attempts ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(3, Run.count("DCAdMobInterstitial.Failed(ca-app-pub-malformed"));

        DCAdMobInterstitial.SetUnitId(UNIT);
        DCAdMobInterstitial.Show();
        Run.idle();
        // The new unit loads once, and once loaded it is no longer loading.
        assertEquals(1, Run.count("DCAdMobInterstitial.Loaded(" + UNIT + ")"));
        assertTrue(DCAdMobInterstitial.IsAdLoaded());
        assertFalse(DCAdMobInterstitial.IsAdLoading());

        // two Shows before the main thread runs either: the ad shows once
        fromTheGame(() -> {
            DCAdMobInterstitial.Show();
            DCAdMobInterstitial.Show();
        });
        Run.idle();
        List<String> calls = Run.nativeCalls();
        assertEquals(1, Run.count("DCAdMobInterstitial.Opened("));
        assertTrue(calls.indexOf("DCAdMobInterstitial.Opened(" + UNIT + ")") < calls.lastIndexOf("DCAdMobInterstitial.Closed(" + UNIT + ")"));
        // After closing, a loaded ad is available again.
        assertTrue(DCAdMobInterstitial.IsAdLoaded());
    }

    @Test
    public void rewardedRetriesAFailedUnitThenLoadsOnceAndEarnsItsReward() {
        Run.start();
        DCAdMobRewarded.init();
        DCAdMobRewarded.LoadWithUnitId("ca-app-pub-malformed");
        Run.idle();
        DCAdMobRewarded.Show();
        Run.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(3, Run.count("DCAdMobRewarded.Failed(ca-app-pub-malformed"));

        DCAdMobRewarded.LoadWithUnitId(UNIT);
        // A second load of the same unit while the first is still under way loads nothing more.
        DCAdMobRewarded.LoadWithUnitId(UNIT);
        Run.idle();
        assertEquals(1, Run.count("DCAdMobRewarded.Loaded(" + UNIT + ")"));

        DCAdMobRewarded.Show();
        Run.idle();

        assertTrue(Run.called("DCAdMobRewarded.Opened(" + UNIT + ")"));
        assertTrue(Run.called("DCAdMobRewarded.EarnedReward(" + UNIT + ", reward, 1)"));
        assertTrue(Run.called("DCAdMobRewarded.Closed(" + UNIT + ")"));
    }

    @Test
    public void appOpenHasAnAdOnceLoadedShowsItAndLoadsAnewAfterAFailedShow() throws InterruptedException {
        DCActivity leaving = Run.start();
        DCAdMobAppOpen.init();
        DCAdMobAppOpen.SetUnitId(UNIT);
        // Loading finishes on the main looper, so no ad is held until idle.
        assertFalse(DCAdMobAppOpen.HasAd());
        Run.idle();
        assertTrue(DCAdMobAppOpen.HasAd());

        DCAdMobAppOpen.showAd();
        Run.idle();

        // Showing reports only Opened and Closed, and a new ad is loaded afterwards.
        assertEquals(List.of("DCAdMobAppOpen.Opened()", "DCAdMobAppOpen.Closed()"), Run.nativeCalls());
        assertTrue(DCAdMobAppOpen.HasAd());

        // With the activity finishing, the show fails: only Closed is reported and no ad is left.
        leaving.finish();
        DCAdMobAppOpen.showAd();
        Run.idle();
        assertEquals(List.of("DCAdMobAppOpen.Opened()", "DCAdMobAppOpen.Closed()", "DCAdMobAppOpen.Closed()"), Run.nativeCalls());
        assertFalse(DCAdMobAppOpen.HasAd());

        Run.start();
        // A show with no ad, on a new activity, starts a fresh load instead.
        fromTheGame(DCAdMobAppOpen::showAd);
        Run.idle();
        assertTrue(DCAdMobAppOpen.HasAd());
    }
}
