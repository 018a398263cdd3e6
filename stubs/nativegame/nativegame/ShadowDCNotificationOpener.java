package nativegame;

import com.galmemex.dconesignal.DCNotificationOpener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game, receiving DCNotificationOpener's callbacks.
 */
@Implements(DCNotificationOpener.class)
public class ShadowDCNotificationOpener {
    @Implementation
    protected static void NotificationOpened(String data) {
        NativeGame.callback("DCNotificationOpener", "NotificationOpened", data);
    }
}
