/*
 * Simulates the SDK entirely in process; none of these calls reach OneSignal's servers.
 */
package com.onesignal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OneSignal SDK. It keeps what it is given; the device is subscribed once the
 * app id is set and the app holds the notification permission. Posted notifications are checked
 * as the server would (contents and recipients) and kept in posted. tapNotification stands for
 * the user tapping a notification.
 */
public class OneSignal {
    private static final String TAG = "OneSignal";
    private static final String[] RECIPIENT_KEYS = {"include_player_ids", "include_subscription_ids",
            "include_external_user_ids", "include_aliases", "included_segments"};
    private static Context context;
    private static String appId;
    private static String userId;
    private static OSNotificationOpenedHandler openedHandler;
    private static final JSONObject tags = new JSONObject();
    public static final List<JSONObject> posted = new ArrayList<>();
    public static String externalUserId;
    public static String email;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface PromptForPushNotificationPermissionResponseHandler {
        void response(boolean accepted);
    }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public interface OSGetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static void initWithContext(Context c) {
        context = c.getApplicationContext();
    }

    /**
     * The user id is a random UUID made here once, where the SDK gets it from the server when the
     * device registers.
     */
    public static void setAppId(String id) {
        Log.d(TAG, "setAppId " + id);
        appId = id;
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /**
     * Does nothing here, whereas the SDK uses the flag to decide whether the device unsubscribes
     * when notifications are turned off.
     */
    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
    }

    private static boolean permissionGranted() {
        return context != null && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Answers, on the main thread, whether the app holds the notification permission.
     */
    public static void promptForPushNotifications(boolean fallbackToSettings, PromptForPushNotificationPermissionResponseHandler handler) {
        // Never shows a prompt and ignores fallbackToSettings, where the SDK asks the user for the
        // permission.
        boolean accepted = permissionGranted();
        new Handler(Looper.getMainLooper()).post(() -> handler.response(accepted));
    }

    /**
     * Null before initWithContext, as in the SDK.
     */
    public static OSDeviceState getDeviceState() {
        return context == null ? null : new OSDeviceState(userId, appId != null && permissionGranted());
    }

    public static void postNotification(JSONObject notification, PostNotificationResponseHandler handler) {
        // Checks only contents and recipients locally, where the SDK sends the request to the
        // OneSignal API.
        JSONArray errors = new JSONArray();
        JSONObject contents = notification.optJSONObject("contents");
        if (contents == null || contents.length() == 0) {
            errors.put("Message Notifications must have English language content");
        }
        int recipients = 0;
        for (String key : RECIPIENT_KEYS) {
            JSONArray ids = notification.optJSONArray(key);
            recipients += ids == null ? 0 : ids.length();
        }
        if (recipients == 0) {
            errors.put("You must include which players, segments, or tags you wish to send this notification to.");
        }
        JSONObject response = new JSONObject();
        try {
            if (errors.length() > 0) {
                response.put("errors", errors);
            } else {
                response.put("id", UUID.randomUUID().toString()).put("recipients", recipients);
                posted.add(notification);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (errors.length() > 0) {
                handler.onFailure(response);
            } else {
                handler.onSuccess(response);
            }
        });
    }

    public static void sendTags(JSONObject newTags) {
        try {
            for (Iterator<String> keys = newTags.keys(); keys.hasNext(); ) {
                String key = keys.next();
                tags.put(key, newTags.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers from the tags it holds, later and on a thread of its own, as the SDK does.
     */
    public static void getTags(OSGetTagsHandler handler) {
        new Thread(() -> handler.tagsAvailable(tags)).start();
    }

    public static void setExternalUserId(String id) {
        externalUserId = id;
    }

    public static void setEmail(String address) {
        email = address;
    }

    public static void tapNotification(OSNotification notification) {
        openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
    }
}
