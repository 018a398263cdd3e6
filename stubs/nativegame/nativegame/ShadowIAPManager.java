package nativegame;

import com.galmemex.IAP.IAPManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game, receiving IAPManager's callbacks.
 */
@Implements(IAPManager.class)
public class ShadowIAPManager {
    @Implementation
    protected static void purchaseResult(String purchasejson) {
        NativeGame.callback("IAPManager", "purchaseResult", purchasejson);
    }

    @Implementation
    protected static void purchaseFailed(String productjson) {
        NativeGame.callback("IAPManager", "purchaseFailed", productjson);
    }
}
