package com.fyber.inneractive.sdk.external;

import android.util.Log;

/**
 * Stand-in for Fyber's ad manager: keeps the GDPR consent it is given.
 */
public class InneractiveAdManager {
    public static Boolean gdprConsent;
    public static String gdprConsentString;

    public static void setGdprConsent(boolean consent) {
        Log.d("Fyber", "setGdprConsent " + consent);
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }
}
