/*
 * Keeps, per placement id, the asset sets that a mediated native ad request must or may include,
 * in one lazily created instance shared by all callers. A set must be registered before
 * AdMobMediationNative requests that placement, because the sets are read at request time.
 */
package net.briteren.sdk;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class AdMobMediationNativeSettings {

    private AdMobMediationNativeSettings() {
        requiredAssets = new HashMap<>();
        optionalAssets = new HashMap<>();
    }

    private final Map<String, EnumSet<NativeAdAsset>> requiredAssets;
    private final Map<String, EnumSet<NativeAdAsset>> optionalAssets;

    private static AdMobMediationNativeSettings settings;

    private static AdMobMediationNativeSettings getSettings() {
        if (settings == null) {
            settings = new AdMobMediationNativeSettings();
        }

        return settings;
    }

    public static void setRequiredAssets(String placementId, EnumSet<NativeAdAsset> assets) {
        // A later call for the same placement replaces the earlier set. The EnumSet is stored by
        // reference, so later changes to it show through.
        getSettings().requiredAssets.put(placementId, assets);
    }

    public static EnumSet<NativeAdAsset> getRequiredAssets(String placementId) {
        // Returns null for an unregistered placement, which the caller treats as no set; a null
        // stored by setRequiredAssets also comes back as null.
        if (getSettings().requiredAssets.containsKey(placementId)) {
            return getSettings().requiredAssets.get(placementId);
        }
        return null;
    }

    public static void setOptionalAssets(String placementId, EnumSet<NativeAdAsset> assets) {
        getSettings().optionalAssets.put(placementId, assets);
    }

    public static EnumSet<NativeAdAsset> getOptionalAssets(String placementId) {
        if (getSettings().optionalAssets.containsKey(placementId)) {
            return getSettings().optionalAssets.get(placementId);
        }

        return null;
    }
}
