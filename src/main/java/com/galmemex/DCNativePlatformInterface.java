package com.galmemex;

import android.content.Intent;

/**
 * Store-flavour handler that DCActivity looks up by class name (com.galmemex.DCNativeHuawei).
 */
public interface DCNativePlatformInterface {
    void purchaseResult(int requestCode, int resultCode, Intent data);

    String getAdID();
}
