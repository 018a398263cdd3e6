/*
 * Checks that AdMobMediationNativeSettings keeps required and optional assets per placement name.
 * A second setRequiredAssets replaces the earlier set rather than merging with it, optional assets
 * stay apart, and a placement never set gives null for both.
 */
package net.briteren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.EnumSet;

import org.junit.Test;

public class AdMobMediationNativeSettingsTest {

    @Test
    public void keepsRequiredAndOptionalAssetsPerPlacement() {
        AdMobMediationNativeSettings.setRequiredAssets("feed", EnumSet.of(NativeAdAsset.TITLE, NativeAdAsset.ICON));
        AdMobMediationNativeSettings.setOptionalAssets("feed", EnumSet.of(NativeAdAsset.RATING));
        // Replaces TITLE and ICON, so only MAIN_IMAGE is expected back.
        AdMobMediationNativeSettings.setRequiredAssets("feed", EnumSet.of(NativeAdAsset.MAIN_IMAGE));

        assertEquals(EnumSet.of(NativeAdAsset.MAIN_IMAGE), AdMobMediationNativeSettings.getRequiredAssets("feed"));
        assertEquals(EnumSet.of(NativeAdAsset.RATING), AdMobMediationNativeSettings.getOptionalAssets("feed"));
        assertNull(AdMobMediationNativeSettings.getRequiredAssets("banner"));
        assertNull(AdMobMediationNativeSettings.getOptionalAssets("banner"));
    }
}
