/*
 * Holds the MobileAds setup state that each ad class's init checks and updates.
 */
package com.galmemex.dcadmob;

public class DCAdMobCommon {
    public enum InitStatus {
        UNINITIALIZED,
        IN_INIT,
        INITIALIZED
    }
    public static InitStatus MobileAdsInitStatus = InitStatus.UNINITIALIZED;
}
