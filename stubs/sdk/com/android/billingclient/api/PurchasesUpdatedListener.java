package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for a Play Billing callback.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
