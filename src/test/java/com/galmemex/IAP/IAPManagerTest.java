/*
 * Drives IAPManager through Play Billing as the game does and reads its reports from the native
 * callbacks. Before each test the activity starts, two SKU details are placed in the
 * BillingClient, both products are registered and listed, and the looper is drained so the details
 * are known. Each test then delivers purchases or store answers and decodes, with lastCall, the
 * JSON argument of the latest purchaseResult or purchaseFailed call.
 */
package com.galmemex.IAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.singular.sdk.Singular;

import java.util.List;

import apptest.Run;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's purchase flow, after the activity has started, as the game drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {

    @Before
    public void startStore() throws JSONException {
        Run.start();
        // price_amount_micros 1990000 is 1.99 in EUR, the figure the consumable test expects in
        // the Singular revenue.
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"coins_100\",\"type\":\"inapp\",\"title\":\"100 Coins\","
                + "\"description\":\"A bag of coins\",\"price\":\"€1,99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"EUR\"}"));
        BillingClient.addSkuDetails(new SkuDetails("{\"productId\":\"no_ads\",\"type\":\"inapp\",\"title\":\"No Ads\","
                + "\"description\":\"Plays without ads\",\"price\":\"€4,99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"EUR\"}"));
        IAPManager.init();
        // The second argument marks the product consumable: YES for coins_100, NO for no_ads.
        IAPManager.addProduct("coins_100", "YES");
        IAPManager.addProduct("no_ads", "NO");
        IAPManager.listAndroidProducts();
        Run.idle();
    }

    /**
     * Builds a Play purchase whose order id is GPA. plus the token. State 0 is a paid purchase and
     * 4 a pending one.
     */
    private static Purchase purchase(String product, String token, int state) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + product + "\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":" + state + ",\"purchaseToken\":\"" + token + "\"}", "sig-" + token);
    }

    /**
     * Scans the callbacks newest first and strips the IAPManager.method( prefix and the closing
     * parenthesis, so IAPManager.purchaseFailed({...}) yields the JSON {...}. If no such call
     * exists, the test fails.
     */
    private static JSONObject lastCall(String method) throws JSONException {
        List<String> calls = Run.nativeCalls();
        String prefix = "IAPManager." + method + "(";
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(prefix)) {
                return new JSONObject(calls.get(i).substring(prefix.length(), calls.get(i).length() - 1));
            }
        }
        throw new AssertionError("no " + method + " in " + calls);
    }

    @Test
    public void listsTheStoreProducts() throws JSONException {
        List<String> products = IAPManager.listIAPs();

        assertEquals(2, products.size());
        // listIAPs gives no fixed order, so the coins entry is picked by its content.
        JSONObject coins = new JSONObject(products.get(products.get(0).contains("coins_100") ? 0 : 1));
        assertEquals("100 Coins", coins.getString("name"));
        assertEquals("€1,99", coins.getString("price"));
        assertEquals("€1,99", coins.getString("originalPrice"));
        assertEquals("EUR", coins.getString("currency"));
        assertEquals("A bag of coins", coins.getString("description"));
    }

    @Test
    public void aPurchaseTheUserDoesNotPayFails() throws JSONException {
        // Nobody completes the billing flow, so it ends as a user cancel reported as FAILED.
        IAPManager.launchPurchase("coins_100");
        Run.idle();

        JSONObject failed = lastCall("purchaseFailed");
        assertEquals("user_cancelled", failed.getString("reason"));
        assertEquals("FAILED", failed.getString("status"));

        int calls = Run.nativeCalls().size();
        // An unregistered id makes no native call at all and is only logged.
        IAPManager.launchPurchase("gems_5");
        Run.idle();
        assertEquals(calls, Run.nativeCalls().size());
        assertTrue(Run.logged("IAP", "product not found for gems_5"));
    }

    @Test
    public void aPaidConsumableIsConsumedThenReportedWithItsRevenue() throws JSONException {
        IAPManager.launchPurchase("coins_100");
        Run.idle();

        int calls = Run.nativeCalls().size();
        // A consumable is reported only after its consume answer arrives on the main looper, so
        // nothing is called until idle.
        BillingClient.deliverPurchase(purchase("coins_100", "tok-1", 0));
        assertEquals(calls, Run.nativeCalls().size());
        Run.idle();

        JSONObject result = lastCall("purchaseResult");
        assertEquals("OK", result.getString("status"));
        assertTrue(result.getBoolean("consumable"));
        assertEquals("tok-1", result.getJSONObject("purchase").getString("token"));
        assertEquals("GPA.tok-1", result.getJSONObject("purchase").getString("orderid"));
        assertEquals("EUR 1.99", Singular.revenues.get(Singular.revenues.size() - 1).substring(0, 8));
    }

    @Test
    public void aPaidNonConsumableIsReportedAtOnceAndAPendingOneSkipped() throws JSONException {
        // A non-consumable needs no consume and is reported before any idle.
        BillingClient.deliverPurchase(purchase("no_ads", "tok-2", 0));

        JSONObject result = lastCall("purchaseResult");
        assertFalse(result.getBoolean("consumable"));
        assertEquals("no_ads", result.getJSONObject("purchase").getString("id"));

        int calls = Run.nativeCalls().size();
        // A pending purchase produces no callback, even after idling.
        BillingClient.deliverPurchase(purchase("coins_100", "tok-3", 4));
        Run.idle();
        assertEquals(calls, Run.nativeCalls().size());
    }

    @Test
    public void anOwnedPurchaseIsConsumedWhenProductsAreListed() throws JSONException {
        // An owned purchase left in the store is found when products are listed again and consumed
        // like a new one.
        BillingClient.addPurchase(purchase("coins_100", "tok-4", 0));

        IAPManager.listAndroidProducts();
        Run.idle();

        assertEquals("tok-4", lastCall("purchaseResult").getJSONObject("purchase").getString("token"));
    }

    @Test
    public void aFailedConsumeAndOtherStoreAnswersAreReportedAsFailures() throws JSONException {
        // A token the store does not hold cannot be consumed, and the failure names it as the
        // transaction.
        IAPManager.getInstance().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                List.of(purchase("coins_100", "not-held", 0)));
        Run.idle();
        JSONObject failed = lastCall("purchaseFailed");
        assertEquals("consume_failed", failed.getString("reason"));
        assertEquals("not-held", failed.getString("transaction"));

        // Response code 6 with no purchases maps to other_issue and is reported without idling.
        IAPManager.getInstance().onPurchasesUpdated(new BillingResult(6, "Service error"), null);
        assertEquals("other_issue", lastCall("purchaseFailed").getString("reason"));
    }
}
