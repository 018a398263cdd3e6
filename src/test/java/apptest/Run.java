package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galmemex.DCActivity;

import java.security.Permission;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import nativegame.NativeGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: the app started as the program starts it, the main thread run, and the
 * native game's callbacks. Outside com.galmemex, so that Robolectric leaves it as it is.
 */
public class Run {
    public static ActivityController<DCActivity> start(Intent intent) {
        ActivityController<DCActivity> controller = Robolectric.buildActivity(DCActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static DCActivity start() {
        return start(null).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds, for callbacks that other threads post.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; native calls: " + nativeCalls());
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The native game's callbacks so far, "Class.Method(arguments)". */
    public static List<String> nativeCalls() {
        return ShadowLog.getLogsForTag(NativeGame.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    public static boolean called(String call) {
        return nativeCalls().contains(call);
    }

    /** How many native callbacks so far start with the prefix. */
    public static long count(String prefix) {
        return nativeCalls().stream().filter(c -> c.startsWith(prefix)).count();
    }

    public static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(msg));
    }

    /**
     * Runs the call with System.exit refused (it throws SecurityException), so the test JVM lives.
     */
    public static void withoutExit(Runnable call) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            call.run();
        } finally {
            System.setSecurityManager(before);
        }
    }
}
