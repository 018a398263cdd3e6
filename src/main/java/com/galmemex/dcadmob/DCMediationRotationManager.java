/*
 * Keeps, per ad type, the list of unit ids read from comma-separated config values named after a
 * network, plus a rotation index per type. fetchIDs must run first; until then getAllUnits and
 * getUnit return null. It also holds a rewarded-ad timeout that callers can double and later reset
 * to the value set by fetchIDs.
 */
package com.galmemex.dcadmob;

import static com.galmemex.dcadmob.DCMediation.TYPE_APPOPEN;
import static com.galmemex.dcadmob.DCMediation.TYPE_INTERSTITIAL;
import static com.galmemex.dcadmob.DCMediation.TYPE_REWARDED;
import static com.galmemex.dcnative.DCNatives.dcLog;

import com.galmemex.dcnative.DCNatives;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DCMediationRotationManager {

    /**
     * Keyed by boxed type codes; long arguments autobox to Long, so lookups match the keys put by
     * fetchIDs.
     */
    Map<Long, List<String>> adIds = new HashMap<>();
    Map<Long, Long> pointers = new HashMap<>();

    /**
     * Used only until fetchIDs replaces both values.
     */
    Long initialRewardedAdTimeout = 15L;
    Long rewardedAdTimeout = initialRewardedAdTimeout;

    public void fetchIDs(String network) {
        String interstitialIds = DCNatives.getStringConfigValue("interstitial_" + network + "_android");
        String appOpenIds = DCNatives.getStringConfigValue("appopen_" + network + "_android");
        String rewardedIds = DCNatives.getStringConfigValue("rewarded_" + network + "_android");
        
        try {
            // A missing or non-numeric config value falls back to 20.
            rewardedAdTimeout = Long.parseLong(DCNatives.getStringConfigValue("rewardedAdTimeout"));
        } catch (Exception e) {
            rewardedAdTimeout = 20L;
        }

        List<String> inters = new ArrayList<>();
        if (interstitialIds != null)
            inters = Arrays.asList(interstitialIds.split(","));

        List<String> appopens = new ArrayList<>();
        if (appOpenIds != null)
            appopens = Arrays.asList(appOpenIds.split(","));

        List<String> rewards = new ArrayList<>();
        if (rewardedIds != null)
            rewards = Arrays.asList(rewardedIds.split(","));

        // With fewer than two rewarded units the timeout is disabled.
        if (rewards.size() < 2)
            rewardedAdTimeout  = -1L;

        // Saved after the adjustment above, so resetTimeout restores -1 when there are fewer than
        // two rewarded units.
        initialRewardedAdTimeout = rewardedAdTimeout;

        dcLog("DCMediationRotationManager", "Interstitial is " + interstitialIds + "(" + inters.size() + ")  Rewarded is " + rewardedIds + " appopen is " + appOpenIds + " Rewareded Ad Timeout is " + rewardedAdTimeout);
        adIds.put(new Long(TYPE_INTERSTITIAL), inters);
        adIds.put(new Long(TYPE_APPOPEN), appopens);
        adIds.put(new Long(TYPE_REWARDED), rewards);

        pointers.put(new Long(TYPE_INTERSTITIAL), 0L);
        pointers.put(new Long(TYPE_APPOPEN), 0L);
        pointers.put(new Long(TYPE_REWARDED), 0L);
    }

    public List<String> getAllUnits(Long adType) {
        return adIds.get(adType);
    }

    /**
     * Returns the unit at the type's pointer, falling back to index 0 when the pointer is out of
     * range, e.g. pointer 3 with two units. Returns null for an unknown type or an empty list.
     */
    public String getUnit(long adType) {

        List<String> units = adIds.get(adType);

        if (units != null && units.size() > 0) {

            Long pointer = pointers.get(adType);
            if (pointer < units.size()) {
                dcLog("DCMediationRotationManager", "Returning index " + pointer + " for type " + adType);
                return units.get(pointer.intValue());
            } else {
                dcLog("DCMediationRotationManager", "Invalid Ad Pointer, Returning first index  for type " + adType);
                return units.get(0);
            }
        }
        return null;
    }

    public void resetPointer(Long type) {
        pointers.put(type, 0L);
        dcLog("DCMediationRotationManager", "Reset Ad Pointer for " + type);
    }

    /**
     * Advances the pointer and wraps with modulo, e.g. three units with pointer 2 gives 0. Does
     * nothing for a type that has no pointer yet.
     */
    public void increasePointer(long type) {
        Long pointer = pointers.get(type);

        if (pointer != null) {
            List<String> units = adIds.get(type);
            if (units != null)
                pointer = (pointer + 1) % units.size();
            dcLog("DCMediationRotationManager", "New Ad Pointer for " + type + " is " + pointer);
            pointers.put(type, pointer);
        }
    }

    public Long getRewardedAdTimeout() {
        return rewardedAdTimeout;
    }

    /**
     * Each call doubles the current value, e.g. 20 becomes 40 and then 80, until resetTimeout
     * restores the value saved by fetchIDs.
     */
    public void doubleTimeout() { rewardedAdTimeout = rewardedAdTimeout * 2; }
    public void resetTimeout() { rewardedAdTimeout = initialRewardedAdTimeout; }
}
