package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for a Play Billing callback.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
