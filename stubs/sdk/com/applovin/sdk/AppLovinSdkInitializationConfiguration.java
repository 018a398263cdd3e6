package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's start parameters; the stand-in starts the same with any of them.
 */
public class AppLovinSdkInitializationConfiguration {
    public static Builder builder(String sdkKey, Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder setMediationProvider(String provider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
