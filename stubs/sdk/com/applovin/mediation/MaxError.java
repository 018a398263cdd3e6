package com.applovin.mediation;

/**
 * Stand-in for an AppLovin MAX error.
 */
public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();

    long getRequestLatencyMillis();
}
