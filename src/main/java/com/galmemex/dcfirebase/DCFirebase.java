package com.galmemex.dcfirebase;

import com.galmemex.DCActivity;
import com.galmemex.dcnative.DCNatives;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;

/**
 * Crash reporting and Singular attribution.
 */
public class DCFirebase {
    public static void logException(Exception e) {
        DCNatives.dcLog("DCFirebase", "logException: " + e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Starts Singular with the activity's current intent; the deep link it resolves from that
     * intent is handed to the activity, where native code reads it with getForwardUri().
     */
    public static void initSingular(DCActivity activity) {
        SingularConfig config = new SingularConfig(DCNatives.getStringConfigValue("singularApiKey"),
                DCNatives.getStringConfigValue("singularSecret"))
                .withSingularLink(activity.getIntent(), params -> {
                    DCNatives.dcLog("DCFirebase", "Singular deep link: " + params.getDeeplink());
                    activity.setForwardUri(params.getDeeplink());
                });
        Singular.init(activity, config);
    }
}
