package com.singular.sdk;

/**
 * Stand-in for Singular's ad revenue record.
 */
public class SingularAdData {
    public final String adPlatform;
    public final String currency;
    public final double revenue;
    public String adUnitId;
    public String networkName;

    public SingularAdData(String adPlatform, String currency, double revenue) {
        this.adPlatform = adPlatform;
        this.currency = currency;
        this.revenue = revenue;
    }

    public SingularAdData withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public SingularAdData withNetworkName(String networkName) {
        this.networkName = networkName;
        return this;
    }

    @Override
    public String toString() {
        return adPlatform + " " + revenue + " " + currency + " unit " + adUnitId + " network " + networkName;
    }
}
