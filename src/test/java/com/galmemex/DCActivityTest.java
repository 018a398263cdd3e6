/*
 * Checks DCActivity's device, window, store and lifecycle methods on a Robolectric device. Each
 * test starts its own activity through Run.start, then inspects what a call left behind: window
 * flags and insets, the shadow vibrator, the next started intent, lifecycle callbacks, log lines
 * or Crashlytics' recorded exceptions. Device facts are set before starting, and one test swaps
 * DCApplication's context to change the package the activity reports.
 */
package com.galmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import apptest.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class DCActivityTest {

    @Test
    public void startsTheApplicationThenTheActivityAsItsContext() {
        DCActivity activity = Run.start();

        // After start the shared context is the activity, not the application, so code that calls
        // DCApplication.getContext() gets a live activity.
        assertSame(RuntimeEnvironment.getApplication(), DCApplication.getApplication());
        assertTrue(DCApplication.getApplication() instanceof DCApplication);
        assertSame(activity, DCApplication.getContext());
        assertTrue(Run.logged("SafeDK", "appClassOnCreateBefore com.galmemex.DCApplication"));
        assertTrue(Run.logged("DCApplication", "onCreate"));
    }

    @Test
    public void fullscreenHidesTheSystemBarsAndLeavingItShowsTheStatusAndNavigationBars() {
        DCActivity activity = Run.start();
        // Masking with both bar bits gives 0 only when the status and navigation bars are both
        // hidden, and with no insets getSafeInsets is an empty Rect.
        int requested = activity.getWindow().getDecorView().getWindowInsetsController().getRequestedVisibleTypes();
        assertEquals(0, requested & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()));
        assertEquals(new Rect(), activity.getSafeInsets());

        activity.setFullscreen(false);

        requested = activity.getWindow().getDecorView().getWindowInsetsController().getRequestedVisibleTypes();
        assertEquals(WindowInsets.Type.navigationBars(), requested & WindowInsets.Type.navigationBars());
        assertEquals(WindowInsets.Type.statusBars(), requested & WindowInsets.Type.statusBars());
    }

    @Test
    public void prettyDeviceNameComesFromTheDeviceDatabase() {
        // These are set before start: the codename and model pair starlte / SM-G960F must map to
        // the name Galaxy S9 rather than the raw model.
        ShadowBuild.setDevice("starlte");
        ShadowBuild.setModel("SM-G960F");

        assertEquals("Galaxy S9", Run.start().getPrettyDeviceName());
    }

    @Test
    public void deviceAndAppFacts() {
        DCActivity activity = Run.start();
        // ANDROID_ID is written after start, so getAndroidID must read it when called rather than
        // at startup.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("Google", activity.getStorePlatform());
        assertEquals("1.0", activity.getVersionName());
        assertEquals(1, activity.getVersionCode());
        assertEquals("TenDown", activity.getAppName());
        assertEquals("a1b2c3", activity.getAndroidID());
        // There is no MAC address, and neither Play nor Huawei services are present, which the
        // rating and ad id tests below rely on.
        assertEquals("", activity.getWiFiMacAddres());
        assertFalse(activity.isTablet());
        assertFalse(activity.isGooglePlayServicesAvailable());
        assertFalse(activity.isHuaweiServicesAvailable());
    }

    @Test
    public void storePlatformIsHuaweiForAHuaweiPackage() {
        DCActivity activity = Run.start();
        // Only the shared context changes, so getStorePlatform takes the package name from
        // DCApplication's context: com.galmemex.tendown.huawei gives Huawei.
        DCApplication.setContext(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.galmemex.tendown.huawei";
            }
        });

        assertEquals("Huawei", activity.getStorePlatform());
    }

    @Test
    @Config(qualifiers = "large")
    public void aLargeScreenIsATablet() {
        assertTrue(Run.start().isTablet());
    }

    @Test
    public void screenLockKeepsTheScreenOnAndVibrateVibratesHalfASecond() {
        DCActivity activity = Run.start();

        // The keep-screen-on flag is read only after idling, so any work screenLock posted to the
        // main looper has run.
        assertEquals(0, activity.screenLock());
        Run.idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        assertEquals(0, activity.vibrate());
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(500, vibrator.getMilliseconds());
    }

    @Test
    public void ratingWithoutThePlayStoreOpensTheStorePage() throws InterruptedException {
        DCActivity activity = Run.start();

        // Without Play services the rating falls back to the store page. Await polls until
        // RATING_STORE is logged, as the result may come from another thread.
        activity.showRating();
        Run.await(() -> Run.logged("DCActivity", "RATING_STORE"));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.galmemex.tendown"), store.getData());
    }

    @Test
    public void playStoreFallsBackToTheWebPageWithoutAMarketApp() {
        DCActivity activity = Run.start();
        // checkActivities(true) makes startActivity fail for intents nothing resolves. The market:
        // intent therefore fails, and goToPlayStore must fall back to the registered http page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galmemex.tendown"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());

        activity.goToPlayStore(activity);

        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void pauseAppPausesAndQuitAppFinishes() {
        DCActivity activity = Run.start();
        // Records each paused activity, so the list proves pauseApp paused this activity exactly
        // once.
        List<Activity> paused = new ArrayList<>();
        ((Application) DCApplication.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { paused.add(a); }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });

        assertEquals("", activity.pauseApp());
        assertEquals(List.of(activity), paused);

        // Runs with System.exit refused so the test JVM survives quitApp.
        Run.withoutExit(() -> assertEquals("", activity.quitApp()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPurchaseResultWithoutPlatformHandlerIsLoggedOnly() {
        DCActivity activity = Run.start();

        // With this request code the activity looks up the DCNativeHuawei handler by name. Without
        // it the result is only logged and nothing throws.
        activity.onActivityResult(6665, Activity.RESULT_OK, new Intent());

        assertTrue(Run.logged("DCActivity", "Class com.galmemex.DCNativeHuawei not found!"));
    }

    @Test
    public void adIdWithoutPlayServicesIsEmptyAndTheErrorReported() {
        DCActivity activity = Run.start();
        // Counts the recorded exceptions first, so the check sees exactly the one getAdID adds
        // when the ad id lookup fails.
        int reported = FirebaseCrashlytics.getInstance().recorded.size();

        assertEquals("", activity.getAdID());
        assertEquals(reported + 1, FirebaseCrashlytics.getInstance().recorded.size());
        assertNotNull(FirebaseCrashlytics.getInstance().recorded.get(reported));
    }
}
