package com.galmemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start: the app as the manifest declares it, DCApplication, then DCActivity created,
 * started and resumed, with the stand-ins of stubs/. Its log goes to stdout. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Robolectric.buildActivity(DCActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
