package nativegame;

import com.galmemex.dcadmob.DCMediation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game, receiving DCMediation's callbacks.
 */
@Implements(DCMediation.class)
public class ShadowDCMediation {
    @Implementation
    protected static void PaidEvent(String json) {
        NativeGame.callback("DCMediation", "PaidEvent", json);
    }

    @Implementation
    protected static void Loaded(int type, String unitid) {
        NativeGame.callback("DCMediation", "Loaded", type, unitid);
    }

    @Implementation
    protected static void Closed(int type) {
        NativeGame.callback("DCMediation", "Closed", type);
    }

    @Implementation
    protected static void Opened(int type) {
        NativeGame.callback("DCMediation", "Opened", type);
    }

    @Implementation
    protected static void Requested(int type, String unitid) {
        NativeGame.callback("DCMediation", "Requested", type, unitid);
    }

    @Implementation
    protected static void Failed(int type, String json) {
        NativeGame.callback("DCMediation", "Failed", type, json);
    }

    @Implementation
    protected static void EarnedReward(int type) {
        NativeGame.callback("DCMediation", "EarnedReward", type);
    }
}
