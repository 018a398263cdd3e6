package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the start state of one mediation adapter.
 */
public interface AdapterStatus {
    enum State {
        NOT_READY,
        READY
    }

    State getInitializationState();

    String getDescription();

    int getLatency();
}
