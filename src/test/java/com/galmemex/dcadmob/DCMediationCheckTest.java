/*
 * Checks that showing an app-open ad makes DCMediation renew stale ads. Reflection plants
 * timestamps in its private static maps: type 1 gets a load 76 minutes old, and type 2 gets an
 * 11-minute-old request that never loaded. The asserts count the native callbacks that NativeGame
 * logs.
 */
package com.galmemex.dcadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

import apptest.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The check that DCMediation runs before each show and every five minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class DCMediationCheckTest {

    /**
     * Field.get hands back the live static map, not a copy, so puts and removes here change what
     * DCMediation reads.
     */
    @SuppressWarnings("unchecked")
    private static Map<Long, Date> timestamps(String name) throws ReflectiveOperationException {
        Field field = DCMediation.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<Long, Date>) field.get(null);
    }

    @Test
    public void reloadsExpiredAdsAndRequestsThatNeverLoaded() throws Exception {
        DCMediationAdmobTest.startWithAdMob();
        long now = new Date().getTime();
        timestamps("loadTimestamps").put(1L, new Date(now - 76 * 60 * 1000));
        timestamps("requestTimestamps").put(1L, new Date(now - 77 * 60 * 1000));
        timestamps("loadTimestamps").remove(2L);
        timestamps("requestTimestamps").put(2L, new Date(now - 11 * 60 * 1000));

        DCMediation.show(DCMediation.TYPE_APPOPEN);
        Run.idle();

        // get() throws when no call mentions timeoutMediation, so this line also asserts that one
        // was logged.
        String failed = Run.nativeCalls().stream().filter(c -> c.contains("timeoutMediation")).findFirst().get();
        assertTrue(failed.startsWith("DCMediation.Failed(1, "));
        assertEquals(3, Run.count("DCMediation.Requested(1"));
        assertEquals(2, Run.count("DCMediation.Requested(2"));
        assertEquals(2, Run.count("DCMediation.Loaded(2"));
    }
}
