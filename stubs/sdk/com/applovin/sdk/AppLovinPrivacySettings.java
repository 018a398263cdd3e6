package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppLovin's privacy settings: keeps the consent it is given.
 */
public class AppLovinPrivacySettings {
    public static Boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        Log.d("AppLovin", "setHasUserConsent " + consent);
        hasUserConsent = consent;
    }
}
