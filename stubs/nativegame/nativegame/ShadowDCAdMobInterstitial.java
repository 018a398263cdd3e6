package nativegame;

import com.galmemex.dcadmob.DCAdMobInterstitial;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game, receiving DCAdMobInterstitial's callbacks.
 */
@Implements(DCAdMobInterstitial.class)
public class ShadowDCAdMobInterstitial {
    @Implementation
    protected static void Loading(String adId) {
        NativeGame.callback("DCAdMobInterstitial", "Loading", adId);
    }

    @Implementation
    protected static void Loaded(String adId) {
        NativeGame.callback("DCAdMobInterstitial", "Loaded", adId);
    }

    @Implementation
    protected static void Failed(String adId, String error) {
        NativeGame.callback("DCAdMobInterstitial", "Failed", adId, error);
    }

    @Implementation
    protected static void Opened(String adId) {
        NativeGame.callback("DCAdMobInterstitial", "Opened", adId);
    }

    @Implementation
    protected static void Closed(String adId) {
        NativeGame.callback("DCAdMobInterstitial", "Closed", adId);
    }

    @Implementation
    protected static void Clicked(String adId) {
        NativeGame.callback("DCAdMobInterstitial", "Clicked", adId);
    }
}
