package com.applovin.sdk;

/**
 * Stand-in for AppLovin's SDK settings; the creative debugger has no part here.
 */
public class AppLovinSdkSettings {
    public void setCreativeDebuggerEnabled(boolean enabled) {
    }
}
