package com.applovin.mediation;

/**
 * Stand-in for a loaded AppLovin MAX ad.
 */
public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    long getRequestLatencyMillis();

    double getRevenue();

    String getRevenuePrecision();

    String getAdReviewCreativeId();

    String getDspName();

    String getDspId();
}
