package com.galmemex.dcnative;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galmemex.DCApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Helpers shared by the Java side, and the native game's config, which it answers through the
 * native methods.
 */
public class DCNatives {
    private static final String PREFS = "DCNatives";
    private static final String PUSH_DISALLOW_TIMESTAMP = "pushDisAllowTimestamp";

    public static void dcLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void dcLog(String msg) {
        dcLog("DCNatives", msg);
    }

    // Native Methods: null, 0 or false when the game has no value for the key
    public static native String getStringConfigValue(String key);

    public static native int getIntConfigValue(String key);

    public static native boolean gatherConsentEnabled();

    /**
     * Whole seconds since the date. A null date never happened and counts as long ago.
     */
    public static Long secondsDiff(Date date) {
        if (date == null) {
            return Long.MAX_VALUE;
        }
        return (new Date().getTime() - date.getTime()) / 1000;
    }

    public static String exceptionToString(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Epoch millis of the last push refusal, 0 when there is none.
     */
    public static Long getPushDisAllowTimestamp() {
        return prefs().getLong(PUSH_DISALLOW_TIMESTAMP, 0L);
    }

    public static void savePushDisAllowTimestamp(long timestamp) {
        prefs().edit().putLong(PUSH_DISALLOW_TIMESTAMP, timestamp).apply();
    }

    private static SharedPreferences prefs() {
        return DCApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
