package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for a Play Billing callback.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
