package com.applovin.sdk;

/**
 * Stand-in for AppLovin's SDK settings.
 */
public class AppLovinSdkSettings {
    private boolean creativeDebuggerEnabled = true;

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }
}
