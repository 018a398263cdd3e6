/*
 * Connects app code to the OneSignal SDK. init must run first: it needs the application context to
 * be an Activity, sets the app id and registers DCNotificationOpener for taps. The other methods
 * prompt for push permission, post notifications and read or write tags, passing JSON as strings.
 * Shared static state is the last opened notification payload and a flag that lets the push prompt
 * logic run once while the class is loaded.
 */
package com.galmemex.dconesignal;

import android.app.Activity;

import com.galmemex.DCApplication;
import com.galmemex.dcfirebase.DCFirebase;
import com.galmemex.dcnative.DCNatives;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DCOneSignal {

    // Open Notification
    public static void setOpenNotification(String value) {
        openNotification = value;
    }

    /**
     * Holds the JSON of the last tapped notification. It stays empty until a notification is
     * opened or setOpenNotification is called.
     */
    public static String openNotification = "";

    // Init
    public static void init(String apiKey) {
        DCNatives.dcLog("OneSignal", "init OneSignal with API-Key: " + apiKey);
        // The cast throws ClassCastException unless the application context is an Activity.
        OneSignal.initWithContext((Activity) DCApplication.getContext());
        OneSignal.setAppId(apiKey);

        // Set the notification opened handler
        OneSignal.setNotificationOpenedHandler(new DCNotificationOpener());

        // Asks the SDK to drop the subscription when the user turns off notifications for the app.
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);

    }

    // PromptForPush
    private static final AtomicBoolean isPushRequested = new AtomicBoolean(false);

    public static void promptForPush() {
        // getAndSet checks and marks in one atomic step, so only the first call gets past here,
        // even if the one-week rule below then skips the prompt.
        if (isPushRequested.getAndSet(true)) {
            DCNatives.dcLog("One Signal", "Push already requested");
            return;
        }

        Long pushDisallowTimestamp = DCNatives.getPushDisAllowTimestamp();
        // -1 means no refusal is recorded; a null, zero or negative stored timestamp leaves it at
        // -1.
        long diff = -1;
        if (pushDisallowTimestamp != null && pushDisallowTimestamp > 0) {
            // Integer division gives whole hours: a refusal 30 hours ago gives 108000000 ms /
            // 3600000 = 30.
            diff = (new Date().getTime() - pushDisallowTimestamp) / (1000 * 60 * 60);
        }

        DCNatives.dcLog("One Signal", "Prompting for Push last diallow was " + pushDisallowTimestamp + " - diff in  hours is " + diff);

        // A refusal within 168 hours blocks the prompt, so diff 168 still blocks and 169 prompts;
        // -1 and other negative values let it prompt.
        boolean dontPrompt = diff >= 0 && diff <= 24 * 7; // one week back
        if (dontPrompt) {
            DCNatives.dcLog("One Signal", "Not Prompting for Push!");
            return;
        }
        // The false argument is the SDK's fallback-to-settings flag; the user's answer arrives
        // later in the handler.
        OneSignal.promptForPushNotifications(false, new OneSignal.PromptForPushNotificationPermissionResponseHandler() {
            @Override
            public void response(boolean accepted) {
                if (accepted) {
                    DCNatives.dcLog("OneSignal", "Push allowed");
                    // Zero clears the stored refusal, and the check above treats zero as no
                    // refusal.
                    DCNatives.savePushDisAllowTimestamp(0L);
                } else {
                    DCNatives.dcLog("OneSignal", "Push not allowed");
                    // Records the refusal time in milliseconds, which the next promptForPush
                    // measures against.
                    DCNatives.savePushDisAllowTimestamp(new Date().getTime());
                }
            }
        });
    }

    // Notify
    public static void notify(String message) {
        DCNatives.dcLog("OneSignal", "notify: \"" + message + "\"");
        OSDeviceState device = OneSignal.getDeviceState();
        String userId = device.getUserId();
        boolean isSubscribed = device.isSubscribed();
        DCNatives.dcLog("OneSignal", "userid: " + userId + " is subscribed: " + isSubscribed);
        // Unsubscribed devices return silently, and nothing is posted.
        if (!isSubscribed) {
            return;
        }
        try {
            // message must be a full notification JSON object; the outcome arrives asynchronously
            // and is only logged.
            OneSignal.postNotification(new JSONObject(message), new OneSignal.PostNotificationResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    DCNatives.dcLog("OneSignal", "postNotification Success: " + response);
                }

                @Override
                public void onFailure(JSONObject response) {
                    DCNatives.dcLog("OneSignal", "postNotification Failure: " + response);
                }
            });
        } catch (JSONException e) {
            // Malformed JSON is printed and reported to Firebase, and no notification is sent.
            e.printStackTrace();
            DCFirebase.logException(e);
        }
    }

    // Tags
    public static void sendTags(String message) {
        DCNatives.dcLog("OneSignal", "sendTags: \"" + message + "\"");
        try {
            OneSignal.sendTags(new JSONObject(message));
        } catch (JSONException e) {
            // Invalid JSON is reported the same way, and no tags are sent.
            e.printStackTrace();
            DCFirebase.logException(e);
        }
    }

    /**
     * OneSignal answers later on a thread of its own, so this waits for the answer, 10 s at most;
     * without one it returns null.
     */
    public static String getTags() {
        DCNatives.dcLog("OneSignal", "getTags");
        // The one-element array lets the callback, which can only capture effectively final
        // locals, pass its result out.
        final String[] returnString = new String[1];
        final CountDownLatch tagsReceived = new CountDownLatch(1);
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                DCNatives.dcLog("OneSignal", "received user defined tags: " + tags.toString());
                returnString[0] = tags.toString();
                tagsReceived.countDown();
            }
        });
        try {
            // The boolean returned by await is not checked; a slot that is still null is what
            // shows the timeout.
            tagsReceived.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller, and the method then returns whatever has
            // arrived, possibly null.
            Thread.currentThread().interrupt();
        }
        return returnString[0];
    }

    public static void setExternalUserId(String externalId) {
        DCNatives.dcLog("OneSignal", "setExternalUserId: \"" + externalId + "\"");
        OneSignal.setExternalUserId(externalId);
    }

    public static void setExternalEmail(String email) {
        DCNatives.dcLog("OneSignal", "setExternalEmail: \"" + email + "\"");
        OneSignal.setEmail(email);
    }
}
