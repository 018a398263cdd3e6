package nativegame;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native game that Qt loads. It answers the config values that the run gives
 * it (in config, else the system property "game.KEY") and writes each native callback of the
 * Java side as one log line, "Class.Method(arguments)", under the tag NativeGame. The Shadow
 * classes beside it bind it to the Java side's native methods (robolectric.properties).
 */
public class NativeGame {
    public static final String TAG = "NativeGame";
    public static final Map<String, String> config = new HashMap<>();

    static void callback(String className, String method, Object... args) {
        String arguments = Arrays.toString(args);
        Log.i(TAG, className + "." + method + "(" + arguments.substring(1, arguments.length() - 1) + ")");
    }

    static String configValue(String key) {
        return config.containsKey(key) ? config.get(key) : System.getProperty("game." + key);
    }
}
