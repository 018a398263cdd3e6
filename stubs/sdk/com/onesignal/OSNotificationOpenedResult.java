/*
 * Lacks OneSignal's getAction method.
 */
package com.onesignal;

/**
 * Stand-in for a tapped OneSignal notification.
 */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
