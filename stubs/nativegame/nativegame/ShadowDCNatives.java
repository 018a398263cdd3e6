package nativegame;

import com.galmemex.dcnative.DCNatives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game, answering DCNatives' config calls.
 */
@Implements(DCNatives.class)
public class ShadowDCNatives {
    @Implementation
    protected static String getStringConfigValue(String key) {
        return NativeGame.configValue(key);
    }

    @Implementation
    protected static int getIntConfigValue(String key) {
        String value = NativeGame.configValue(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    @Implementation
    protected static boolean gatherConsentEnabled() {
        return Boolean.parseBoolean(NativeGame.configValue("gatherConsent"));
    }
}
