package nativegame;

import com.galmemex.dcadmob.DCAdMobRewarded;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game, receiving DCAdMobRewarded's callbacks.
 */
@Implements(DCAdMobRewarded.class)
public class ShadowDCAdMobRewarded {
    @Implementation
    protected static void Loading(String adId) {
        NativeGame.callback("DCAdMobRewarded", "Loading", adId);
    }

    @Implementation
    protected static void Loaded(String adId) {
        NativeGame.callback("DCAdMobRewarded", "Loaded", adId);
    }

    @Implementation
    protected static void Failed(String adId, String error) {
        NativeGame.callback("DCAdMobRewarded", "Failed", adId, error);
    }

    @Implementation
    protected static void Opened(String adId) {
        NativeGame.callback("DCAdMobRewarded", "Opened", adId);
    }

    @Implementation
    protected static void Closed(String adId) {
        NativeGame.callback("DCAdMobRewarded", "Closed", adId);
    }

    @Implementation
    protected static void EarnedReward(String adId, String Type, int Amount) {
        NativeGame.callback("DCAdMobRewarded", "EarnedReward", adId, Type, Amount);
    }
}
