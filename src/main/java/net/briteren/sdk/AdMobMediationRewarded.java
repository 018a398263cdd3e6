/*
 * Bridges the Google Mobile Ads mediation adapter interface to the SDK's RewardedAdView.
 * initialize only checks the context and reports success, loadRewardedAd builds and loads a view
 * from the server parameter, and showAd plays it once it is ready. The object acts as both
 * listener and mediated ad, so SDK events come back into it and are forwarded to Google callbacks.
 * The load callback is stored at load time, and the per-ad callback exists only after onAdLoaded
 * passes this object to onSuccess.
 */
package net.briteren.sdk;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

import net.briteren.sdk.utils.Clog;
import net.briteren.sdk.utils.Settings;

public class AdMobMediationRewarded extends Adapter implements AdListener, RewardedAdListener, MediationRewardedAd {
    /**
     * Created anew on each load, so a second load replaces the view that showAd will play.
     */
    private RewardedAdView adView;
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    /**
     * Null until a load succeeds, and each forwarding handler below checks it, so open, close,
     * click, reward and show-failure events before that only reach the log.
     */
    private MediationRewardedAdCallback rewardedAdCallback;
    @Override
    public void initialize(final Context context, final InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        // A null context is the only failure case; no SDK setup happens here, so success is
        // reported right after logging.
        if (context == null) {
            initializationCompleteCallback.onInitializationFailed("Initialization Failed: Context is null.");
            return;
        }


        printToClog("Initialize Rewarded via AdMob SDK");
        initializationCompleteCallback.onInitializationSucceeded();
    }

    public VersionInfo getVersionInfo_2() {
        String versionString = "1.4.7";
        // Splits on literal dots, which needs the escape because a bare dot in a regex matches any
        // character; "1.4.7" yields major 1, minor 4, micro 7. Fewer than three parts gives 0.0.0,
        // extra parts are ignored, and a non-numeric part throws NumberFormatException.
        String[] split = versionString.split("\\.");
        if (split.length >= 3) {
            int major = Integer.parseInt(split[0]);
            int minor = Integer.parseInt(split[1]);
            int micro = Integer.parseInt(split[2]);
            return new VersionInfo(major, minor, micro);
        }

        return new VersionInfo(0, 0, 0);
    }

    public VersionInfo getSDKVersionInfo_2() {
        // Same parsing as above, applied to the SDK's own version string; for example "2.3" has
        // only two parts and falls back to 0.0.0.
        String versionString = Settings.getSDKVersion();
        String[] split = versionString.split("\\.");
        if (split.length >= 3) {
            int major = Integer.parseInt(split[0]);
            int minor = Integer.parseInt(split[1]);
            int micro = Integer.parseInt(split[2]);
            return new VersionInfo(major, minor, micro);
        }

        return new VersionInfo(0, 0, 0);
    }

    @Override
    public void loadRewardedAd(final MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        if(mediationRewardedAdConfiguration.getContext() == null) return;
        printToClog("Load Rewarded ad");
        Bundle extras = mediationRewardedAdConfiguration.getServerParameters();
        // The placement ID comes from the server parameter under the key "parameter"; if it is
        // absent, getString returns null and null is passed to the view.
        String placementID = extras.getString("parameter");
        adView = new RewardedAdView(mediationRewardedAdConfiguration.getContext());
        // The listener must be attached before loadAd so the load result reaches onAdLoaded or
        // onAdRequestFailed.
        adView.setAdListener(this);
        adView.setPlacementID(placementID);
        adView.loadAd();
    }

    @Override
    public void showAd(Context context) {
        if(adView != null && adView.isReady()) {
            printToClog("Show Rewarded ad");
            // The rewarded listener is attached only at show time, so reward and show-failure
            // events arrive only for ads shown through here; the context argument is not used, and
            // the view keeps the one from load.
            adView.setRewardedAdListener(this);
            adView.show();
        } else {
            printToClog("No ads to shown.");
        }
    }

    @Override
    public void onAdLoaded(AdView adView) {
        printToClog("Rewarded loaded successfully");
        if(mediationAdLoadCallback != null) {
            // onSuccess hands this object to the mediation layer as the loaded ad and returns the
            // callback that all later events go through.
            rewardedAdCallback = mediationAdLoadCallback.onSuccess(this);
        }
    }

    @Override
    public void onAdRequestFailed(AdView adView, ResultCode resultCode) {
        printToClog(String.format("Rewarded failed to load: %s", resultCode));
        if(mediationAdLoadCallback != null) {
            // The SDK result code's text becomes the failure message.
            mediationAdLoadCallback.onFailure(resultCode.toString());
        }
    }

    @Override
    public void onAdExpanded(AdView adView) {
        printToClog("Rewarded ad opened");
        if(rewardedAdCallback != null) {
            rewardedAdCallback.onAdOpened();
        }
    }

    @Override
    public void onAdCollapsed(AdView adView) {
        printToClog("Rewarded ad closed");
        if(rewardedAdCallback != null) {
            rewardedAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdClicked(AdView adView) {
        printToClog("On Rewarded ad clicked");
        if(rewardedAdCallback != null) {
            rewardedAdCallback.reportAdClicked();
        }
    }

    /**
     * Left empty, so only the single-argument onAdClicked reports clicks.
     */
    @Override
    public void onAdClicked(AdView adView, String s) {
    }

    @Override
    public void onUserEarnedReward(final RewardItem rewardItem) {
        printToClog(String.format("Reward earned: %s %s", rewardItem.getAmount(), rewardItem.getType()));
        // Wraps the SDK reward in the Google RewardItem type; the getters read the original item
        // on each call instead of copying its values.
        com.google.android.gms.ads.rewarded.RewardItem item = new com.google.android.gms.ads.rewarded.RewardItem() {
            @Override
            public String getType() {
                return rewardItem.getType();
            }

            @Override
            public int getAmount() {
                return rewardItem.getAmount();
            }
        };
        if(rewardedAdCallback != null) {
            rewardedAdCallback.onUserEarnedReward(item);
        }
    }

    @Override
    public void onRewardedAdFailedToShow(RewardedErrorCode rewardedErrorCode) {
        printToClog(String.format("Rewarded ad failed to show: %s", rewardedErrorCode));
        if(rewardedAdCallback != null) {
            rewardedAdCallback.onAdFailedToShow(rewardedErrorCode.toString());
        }
    }

    void printToClog(String msg){
        Clog.d(Clog.mediationLogTag, msg);
    }
}
