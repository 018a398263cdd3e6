package com.android.billingclient.api;

/**
 * Stand-in for a Play Billing callback.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
