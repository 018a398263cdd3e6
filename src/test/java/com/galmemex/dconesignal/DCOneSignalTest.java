/*
 * Drives DCOneSignal through the OneSignal SDK classes: a tapped notification, the push prompt,
 * posting notifications, and tags and external ids. @Before starts the activity and initialises
 * OneSignal. The prompt test clears the once-a-process flag by reflection and flips
 * POST_NOTIFICATIONS through Robolectric's shadow application. This walks four cases in order,
 * each depending on the timestamp the one before left.
 */
package com.galmemex.dconesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.galmemex.dcnative.DCNatives;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import apptest.Run;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DCOneSignalTest {
    /**
     * Declared long, so 8 * 24 * HOUR (691,200,000 ms, eight days) is long arithmetic.
     */
    static final long HOUR = 60 * 60 * 1000;

    @Before
    public void startOneSignal() {
        Run.start();
        DCOneSignal.init("0f5d3d9a-6b6e-4f6f-9d3c-1a2b3c4d5e6f");
    }

    /** The prompt's once-a-process guard, as a new process finds it. */
    private static void newProcess() throws ReflectiveOperationException {
        Field requested = DCOneSignal.class.getDeclaredField("isPushRequested");
        requested.setAccessible(true);
        ((AtomicBoolean) requested.get(null)).set(false);
    }

    /**
     * Grants or denies the notification permission on Robolectric's application, which is the
     * switch between the prompt and notify cases.
     */
    private static void permission(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Test
    public void aTappedNotificationIsKeptAndSentToTheGame() {
        OneSignal.tapNotification(new OSNotification("Daily bonus", "Your coins are waiting"));

        // The tapped notification is kept as JSON with title and body, and that same string goes
        // to the game.
        assertEquals("{\"title\":\"Daily bonus\",\"body\":\"Your coins are waiting\"}", DCOneSignal.openNotification);
        assertTrue(Run.called("DCNotificationOpener.NotificationOpened(" + DCOneSignal.openNotification + ")"));
    }

    @Test
    public void promptsOnceAProcessAndNotWithinAWeekOfARefusal() throws ReflectiveOperationException {
        // Case 1: permission held and refusal eight days old, so prompting clears the saved
        // refusal to 0.
        newProcess();
        permission(true);
        DCNatives.savePushDisAllowTimestamp(new Date().getTime() - 8 * 24 * HOUR);
        DCOneSignal.promptForPush();
        Run.idle();
        assertEquals(0L, (long) DCNatives.getPushDisAllowTimestamp());

        // Case 2: same process, so the once-a-process guard stops the prompt although permission
        // is now denied, and the time stays 0.
        permission(false);
        DCOneSignal.promptForPush();
        Run.idle();
        assertTrue(Run.logged("One Signal", "Push already requested"));
        assertEquals(0L, (long) DCNatives.getPushDisAllowTimestamp());

        // Case 3: new process with a refusal two hours ago, inside the week, so there is no prompt
        // and the time is kept.
        newProcess();
        long refused = new Date().getTime() - 2 * HOUR;
        DCNatives.savePushDisAllowTimestamp(refused);
        DCOneSignal.promptForPush();
        Run.idle();
        assertTrue(Run.logged("One Signal", "Not Prompting for Push!"));
        assertEquals(refused, (long) DCNatives.getPushDisAllowTimestamp());

        // Case 4: new process, refusal eight days old and permission still denied. The prompt runs
        // and is refused, and a new time no earlier than before is saved.
        newProcess();
        DCNatives.savePushDisAllowTimestamp(new Date().getTime() - 8 * 24 * HOUR);
        long before = new Date().getTime();
        DCOneSignal.promptForPush();
        Run.idle();
        assertTrue(Run.logged("OneSignal", "Push not allowed"));
        assertTrue(DCNatives.getPushDisAllowTimestamp() >= before);
    }

    @Test
    public void notifyPostsOnlyWhenSubscribedAndReportsBadNotifications() {
        // OneSignal.posted is static and may hold posts from other tests, so sizes are compared
        // with this count.
        int posted = OneSignal.posted.size();
        String notification = "{\"contents\":{\"en\":\"Your turn!\"},\"include_external_user_ids\":[\"player-7\"]}";
        permission(false);
        DCOneSignal.notify(notification);
        Run.idle();
        assertEquals(posted, OneSignal.posted.size());

        permission(true);
        DCOneSignal.notify(notification);
        Run.idle();
        assertEquals(posted + 1, OneSignal.posted.size());
        assertTrue(Run.logged("OneSignal", "postNotification Success"));

        // Without include_external_user_ids the post must be logged as a failure.
        DCOneSignal.notify("{\"contents\":{\"en\":\"To nobody\"}}");
        Run.idle();
        assertTrue(Run.logged("OneSignal", "postNotification Failure"));

        int reported = FirebaseCrashlytics.getInstance().recorded.size();
        // Text that is not JSON posts nothing and adds one Crashlytics record.
        DCOneSignal.notify("not json");
        Run.idle();
        assertEquals(posted + 1, OneSignal.posted.size());
        assertEquals(reported + 1, FirebaseCrashlytics.getInstance().recorded.size());
    }

    @Test
    public void tagsAndExternalIdsReachOneSignal() throws JSONException {
        DCOneSignal.sendTags("{\"level\":\"3\"}");
        DCOneSignal.setExternalUserId("player-7");
        DCOneSignal.setExternalEmail("player7@example.com");

        assertEquals("3", new JSONObject(DCOneSignal.getTags()).getString("level"));
        assertEquals("player-7", OneSignal.externalUserId);
        assertEquals("player7@example.com", OneSignal.email);
    }
}
