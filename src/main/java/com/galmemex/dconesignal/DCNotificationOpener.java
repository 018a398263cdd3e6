/*
 * Handles a tapped OneSignal notification: it serializes the notification to JSON, stores that
 * string in DCOneSignal.openNotification and then passes the same string to the native
 * NotificationOpened method.
 */
package com.galmemex.dconesignal;

import com.galmemex.dcnative.DCNatives;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

public class DCNotificationOpener implements OneSignal.OSNotificationOpenedHandler {
    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        DCNatives.dcLog("DCNotificationOpener", "notificationOpened: " + result.getNotification().toJSONObject().toString());

        // The payload is stored before the native call, so it can still be read through
        // DCOneSignal after NotificationOpened returns.
        DCOneSignal.openNotification = result.getNotification().toJSONObject().toString();
        NotificationOpened(DCOneSignal.openNotification);
    }

    // Native Methods
    private static native void NotificationOpened(String data);

}
