/*
 * Adapts the SDK's native ads to AdMob custom-event mediation. requestNativeAd builds and loads a
 * NativeAdRequest with this object as its listener, and the SDK callbacks are then relayed to the
 * AdMob listener. Loaded ads are wrapped in AdMobNativeAdMapper along with the context, if it is
 * still alive. Failures become AdError values under this package's domain. The asset sets come
 * from AdMobMediationNativeSettings, keyed by the server parameter.
 */
package net.briteren.sdk;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import java.lang.ref.WeakReference;

public class AdMobMediationNative implements CustomEventNative, NativeAdRequestListener, NativeAdEventListener {

    @Override
    public void requestNativeAd(Context context, CustomEventNativeListener customEventListener, String serverParameter, NativeMediationAdRequest clientMediationAdRequest, Bundle serverExtras) {
        NativeAdRequest request = new NativeAdRequest(context, serverParameter);
        request.setListener(this);
        // An asset set is applied only when one is registered for this placement; otherwise the
        // request gets none.
        if (AdMobMediationNativeSettings.getRequiredAssets(serverParameter) != null) {
            request.setRequiredAssets(AdMobMediationNativeSettings.getRequiredAssets(serverParameter));
        }
        if (AdMobMediationNativeSettings.getOptionalAssets(serverParameter) != null) {
            request.setOptionalAssets(AdMobMediationNativeSettings.getOptionalAssets(serverParameter));
        }
        request.loadAd();

        // The context is held weakly so a pending ad does not keep it alive; the mapper gets null
        // once the context has been collected.
        this.contextWeakReference = new WeakReference<>(context);
        this.listener = customEventListener;
    }

    @Override
    public void onAdLoaded(NativeAdResponse nativeAdResponse) {
        Context context = null;
        if (this.contextWeakReference != null && this.contextWeakReference.get() != null) {
            context = this.contextWeakReference.get();
        }

        if (this.listener != null) {
            listener.onAdLoaded(new AdMobNativeAdMapper(nativeAdResponse, context, this));
        }
    }

    @Override
    public void onAdFailed(ResultCode resultCode) {
        // The ResultCode's numeric value becomes the error code and its constant name the message.
        AdError error = new AdError(resultCode.getValue(), resultCode.name(), DOMAIN);
        if (this.listener != null) {
            listener.onAdFailedToLoad(error);
        }
    }

    /**
     * The lifecycle hooks do nothing; the request is neither paused nor released here.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onAdWasClicked() {
        if (this.listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Both click variants are reported to AdMob the same way, and the URLs are not passed on.
     */
    @Override
    public void onAdWasClicked(String url, String clickUrl) {
        if (this.listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdWillLeaveApplication() {
        if (this.listener != null) {
            listener.onAdLeftApplication();
        }
    }

    private static final String DOMAIN = "net.briteren.sdk";

    private WeakReference<Context> contextWeakReference;
    private CustomEventNativeListener listener;
}
