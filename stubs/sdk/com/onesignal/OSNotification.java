package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a received OneSignal notification.
 */
public class OSNotification {
    /**
     * Holds only title and body, unlike OneSignal's full payload.
     */
    private final JSONObject json = new JSONObject();

    public OSNotification(String title, String body) {
        try {
            json.put("title", title).put("body", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject toJSONObject() {
        return json;
    }
}
