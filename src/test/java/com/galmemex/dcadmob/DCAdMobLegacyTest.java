package com.galmemex.dcadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    @Test
    public void interstitialRetriesAFailedUnitThenLoadsAndShows() {
        Run.start();
        DCAdMobInterstitial.init();
        DCAdMobInterstitial.SetUnitId("ca-app-pub-malformed");
        Run.idle();
        assertTrue(Run.nativeCalls().get(2).startsWith("DCAdMobInterstitial.Failed(ca-app-pub-malformed, "));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(2, Run.count("DCAdMobInterstitial.Failed(ca-app-pub-malformed"));

        DCAdMobInterstitial.SetUnitId(UNIT);
        Run.idle();
        assertTrue(DCAdMobInterstitial.IsAdLoaded());
        assertFalse(DCAdMobInterstitial.IsAdLoading());

        DCAdMobInterstitial.Show();
        Run.idle();
        List<String> calls = Run.nativeCalls();
        assertTrue(calls.indexOf("DCAdMobInterstitial.Opened(" + UNIT + ")") < calls.indexOf("DCAdMobInterstitial.Closed(" + UNIT + ")"));
        assertTrue(DCAdMobInterstitial.IsAdLoaded());
    }

    @Test
    public void rewardedEarnsItsReward() {
        Run.start();
        DCAdMobRewarded.init();
        DCAdMobRewarded.LoadWithUnitId(UNIT);
        Run.idle();
        assertEquals("DCAdMobRewarded.Loaded(" + UNIT + ")", Run.nativeCalls().get(2));

        DCAdMobRewarded.Show();
        Run.idle();

        assertTrue(Run.called("DCAdMobRewarded.Opened(" + UNIT + ")"));
        assertTrue(Run.called("DCAdMobRewarded.EarnedReward(" + UNIT + ", reward, 1)"));
        assertTrue(Run.called("DCAdMobRewarded.Closed(" + UNIT + ")"));
    }

    @Test
    public void appOpenHasAnAdOnceLoadedAndShowsIt() {
        Run.start();
        DCAdMobAppOpen.init();
        DCAdMobAppOpen.SetUnitId(UNIT);
        assertFalse(DCAdMobAppOpen.HasAd());
        Run.idle();
        assertTrue(DCAdMobAppOpen.HasAd());

        DCAdMobAppOpen.showAd();
        Run.idle();

        assertEquals(List.of("DCAdMobAppOpen.Opened()", "DCAdMobAppOpen.Closed()"), Run.nativeCalls());
        assertTrue(DCAdMobAppOpen.HasAd());
    }
}
