package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' load callback.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
