package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Shared part of the AppLovin MAX stand-ins of full-screen ads. An ad unit id of 16 hex digits
 * loads on the main thread, with a revenue in USD taken from its last four digits (0x0001 is
 * 0.000001); any other fails. A loaded ad is ready until shown. Showing reports displayed, the
 * revenue paid, what the ad adds, then hidden.
 */
public abstract class MaxFullscreenAdStandIn {
    public static final int INVALID_AD_UNIT_ID = -5603;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    protected MaxFullscreenAdStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    protected void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * In this stub, no request goes out: on the next main-thread turn, a 16-hex-digit ad unit id
     * loads and any other id fails with INVALID_AD_UNIT_ID.
     */
    public void loadAd() {
        main.post(() -> {
            if (adUnitId.matches("[0-9a-fA-F]{16}")) {
                ready = true;
                listener.onAdLoaded(ad());
            } else {
                listener.onAdLoadFailed(adUnitId, error());
            }
        });
    }

    /**
     * Shows no ad on screen, unlike the real SDK; this stub only fires displayed, revenue paid,
     * whileShown, then hidden, in one main-thread post.
     */
    public void showAd() {
        main.post(() -> {
            MaxAd ad = ad();
            ready = false;
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            whileShown(ad);
            listener.onAdHidden(ad);
        });
    }

    protected void whileShown(MaxAd ad) {
    }

    private MaxAd ad() {
        // The revenue comes from the last four hex digits, divided by a million: an id ending 00ff
        // gives 255 / 1000000 = 0.000255.
        double revenue = Integer.parseInt(adUnitId.substring(12), 16) / 1000000.0;
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public MaxAdFormat getFormat() {
                return format;
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }

            @Override
            public String getNetworkPlacement() {
                return adUnitId;
            }

            @Override
            public String getPlacement() {
                return null;
            }

            @Override
            public long getRequestLatencyMillis() {
                return 0;
            }

            @Override
            public double getRevenue() {
                return revenue;
            }

            @Override
            public String getRevenuePrecision() {
                return "exact";
            }

            @Override
            public String getAdReviewCreativeId() {
                return null;
            }

            @Override
            public String getDspName() {
                return null;
            }

            @Override
            public String getDspId() {
                return null;
            }
        };
    }

    private MaxError error() {
        return new MaxError() {
            @Override
            public int getCode() {
                return INVALID_AD_UNIT_ID;
            }

            @Override
            public String getMessage() {
                return "Invalid ad unit id " + adUnitId;
            }

            @Override
            public int getMediatedNetworkErrorCode() {
                return 0;
            }

            @Override
            public String getMediatedNetworkErrorMessage() {
                return "";
            }

            @Override
            public long getRequestLatencyMillis() {
                return 0;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + getCode() + ", message=" + getMessage() + "}";
            }
        };
    }
}
