package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics: keeps and logs the events it is given.
 */
public class FirebaseAnalytics {
    public static final List<Bundle> loggedEvents = new ArrayList<>();
    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
    }

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Sends nothing to Firebase: this stub copies the params, adds the name under "event" and
     * keeps the copy in loggedEvents.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "logEvent " + name + " " + params);
        Bundle event = new Bundle(params);
        event.putString("event", name);
        loggedEvents.add(event);
    }
}
