package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Stand-in for the start state of the mediation adapters.
 */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
