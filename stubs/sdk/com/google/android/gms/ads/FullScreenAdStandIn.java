package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.function.Function;

/**
 * Shared part of the Google Mobile Ads stand-ins of full-screen ads. A load must be asked for on
 * the main thread, as in the SDK. A well-formed ad unit id (ca-app-pub-DIGITS/DIGITS) loads on the
 * main thread; any other fails with the SDK's invalid-request error. Showing on a finishing or
 * destroyed activity fails; else it reports shown, an impression, the paid event (its value in
 * micros taken from the unit's slot number), what the ad adds, then dismissed.
 */
public abstract class FullScreenAdStandIn {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString());
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
    };
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, Function<String, T> ad) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("#008 Must be called on the main UI thread.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                callback.onAdLoaded(ad.apply(adUnitId));
            } else {
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST,
                        "Invalid request: malformed ad unit id " + adUnitId, ERROR_DOMAIN));
            }
        });
    }

    protected void present(Activity activity, Runnable whileShown) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_APP_NOT_FOREGROUND,
                        "The ad can not be shown when app is not in foreground.", ERROR_DOMAIN));
                return;
            }
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
            if (onPaidEventListener != null) {
                long slot = Long.parseLong(adUnitId.substring(adUnitId.indexOf('/') + 1));
                onPaidEventListener.onPaidEvent(new AdValue(1, "USD", slot % 1000000));
            }
            whileShown.run();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }
}
