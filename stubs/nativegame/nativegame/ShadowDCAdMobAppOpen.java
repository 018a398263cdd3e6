package nativegame;

import com.galmemex.dcadmob.DCAdMobAppOpen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game, receiving DCAdMobAppOpen's callbacks.
 */
@Implements(DCAdMobAppOpen.class)
public class ShadowDCAdMobAppOpen {
    @Implementation
    protected static void Opened() {
        NativeGame.callback("DCAdMobAppOpen", "Opened");
    }

    @Implementation
    protected static void Closed() {
        NativeGame.callback("DCAdMobAppOpen", "Closed");
    }
}
