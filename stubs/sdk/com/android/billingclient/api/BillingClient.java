package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Billing and the store behind it. The store holds the product details
 * and purchases that the run gives it (addSkuDetails, addPurchase) and answers on the main thread.
 * A billing flow answers unpaid: the user cancels. Only deliverPurchase, a test's own call, hands
 * a paid purchase to the app.
 */
public class BillingClient {
    private static final Map<String, SkuDetails> storeDetails = new LinkedHashMap<>();
    private static final List<Purchase> storePurchases = new ArrayList<>();
    private static PurchasesUpdatedListener appListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * A no-op here, whereas in Play Billing it turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        appListener = listener;
    }

    /**
     * The context goes unused here, whereas Play Billing connects to the store through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void addSkuDetails(SkuDetails details) {
        storeDetails.put(details.getSku(), details);
    }

    public static void addPurchase(Purchase purchase) {
        storePurchases.add(purchase);
    }

    public static void deliverPurchase(Purchase purchase) {
        addPurchase(purchase);
        appListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), List.of(purchase));
    }

    /**
     * Always reports setup OK and never calls onBillingServiceDisconnected, unlike Play Billing,
     * which binds to the Play service and can fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : storeDetails.values()) {
            if (params.skus.contains(details.getSku()) && params.type.equals(details.getType())) {
                found.add(details);
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(storePurchases);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    /**
     * Shows no purchase screen and posts USER_CANCELED, whereas Play Billing reports the user's
     * choice in its purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d("BillingClient", "billing flow for " + params.skuDetails.getSku() + ": the user cancels");
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean held = storePurchases.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        BillingResult result = held ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }
}
