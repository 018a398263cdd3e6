package com.applovin.sdk;

/**
 * Stand-in for the configuration AppLovin MAX starts with.
 */
public class AppLovinSdkConfiguration {
}
