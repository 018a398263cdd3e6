package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi mediation adapter's consent: keeps the consent object it is given.
 */
public class InMobiConsent {
    public static JSONObject consent;

    public static void updateGDPRConsent(JSONObject consentObj) {
        Log.d("InMobi", "updateGDPRConsent " + consentObj);
        consent = consentObj;
    }
}
