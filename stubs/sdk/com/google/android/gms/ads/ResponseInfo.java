package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the facts of an ad response.
 */
public class ResponseInfo {
    private final String responseId;

    ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }

    /**
     * A fixed AdMob adapter name; the real ResponseInfo names whichever adapter served the ad.
     */
    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    public Bundle getResponseExtras() {
        return new Bundle();
    }
}
