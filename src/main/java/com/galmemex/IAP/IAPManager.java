/*
 * Wraps the Google Play Billing client as a single shared instance that native code drives through
 * static entry points, and reports outcomes back through two native callbacks. Products are first
 * registered with a consumable flag. Then listProducts fetches their SkuDetails and, once they
 * arrive, queries owned purchases so any left unconsumed are settled. purchase launches the
 * billing flow for a fetched product, and the outcome arrives in onPurchasesUpdated, which, like
 * queryPurchases, passes each purchase to consumePurchase and consumeSku. Results and failures
 * leave as JSON strings built by the helper methods, and init must run first because every billing
 * call uses the client and activity it stores.
 */
package com.galmemex.IAP;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galmemex.DCApplication;
import com.galmemex.dcfirebase.DCFirebase;
import com.galmemex.dcnative.DCNatives;
import com.singular.sdk.Singular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IAPManager implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private Activity act;
    /**
     * Stays null until the first SkuDetails response, and each later response replaces it
     * wholesale, possibly with null when the response carries no list.
     */
    private List<SkuDetails> products;
    /**
     * Products registered through addIAPProduct, keyed by id; registering an id again overwrites
     * its entry, including price data stored by purchase.
     */
    private Map<String, IAPProduct> productids = new HashMap<String, IAPProduct>();

    private static IAPManager theInstance = null;

    /**
     * Created on the first call and reused afterwards, so the static entry points and billing
     * callbacks all share one client, product list and registry.
     */
    public static IAPManager getInstance() {
        if (theInstance == null) {
            theInstance = new IAPManager();
        }
        return theInstance;
    }

    public static void init(){
        // The application context must be an Activity here, otherwise the cast throws a
        // ClassCastException.
        Activity act = (Activity) DCApplication.getContext();
        getInstance().init(act);
    }

    public void init(Activity act) {
        this.act = act;

        // The client reports purchase flow outcomes to this object's onPurchasesUpdated; pending
        // purchases are enabled, so purchases may arrive in a non-PURCHASED state.
        billingClient = BillingClient.newBuilder(act)
                .enablePendingPurchases()
                .setListener(this).build();
        // Connecting is asynchronous; a failed setup or a disconnect is only logged here and no
        // reconnect is attempted.
        billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(final BillingResult billingResult) {
                //TODO: actually do something if this is not 0 (no retrying? just give up?)
                if(billingResult.getResponseCode() == 0) {
                    DCNatives.dcLog("IAP","onBillingSetupFinished_OK");
                }
            }
            public void onBillingServiceDisconnected() {
                DCNatives.dcLog("IAP","onBillingServiceDisconnected");
            }
        });
    }

    public static void addProduct(String name, String consumable)
    {
        getInstance().addIAPProduct(name, consumable);
    }

    public static void listAndroidProducts()
    {
        getInstance().listProducts();
    }

    public static void launchPurchase(String productid)
    {
        getInstance().purchase(productid);
    }

    public static List<String> listIAPs(){
        return getInstance().listProductJsons();
    }

    public void addIAPProduct(String name, String consumable) {
        IAPProduct product = new IAPProduct();
        product.setId(name);
        // Only the text YES in any letter case marks a product consumable, so yes becomes true and
        // NO or any other value false; a null flag throws.
        product.setConsumable(consumable.equalsIgnoreCase("YES"));
        productids.put(name, product);
    }

    /**
     * Linear search over the fetched details; it returns null both before listProducts has
     * answered and for an id the store did not return.
     */
    public SkuDetails getProduct(String productid){
        if (products != null) {
            for (SkuDetails product : products) {
                if (product.getSku().equals(productid)) {
                    return product;
                }
            }
        }
        DCNatives.dcLog("IAP","product not found for "+productid);
        return null;
    }

    /**
     * Needs both the fetched SkuDetails and the local registration, otherwise nothing happens and
     * no failure callback is sent.
     */
    public void purchase(String productid) {
        SkuDetails product = getProduct(productid);
        IAPProduct iapproduct = productids.get(productid);
        if (product != null && iapproduct != null) {
            iapproduct.setCurrency(product.getPriceCurrencyCode());
            // Stores the price for the revenue report made after consumption; for example, 1990000
            // micros divided by 1000000.0f gives 1.99.
            iapproduct.setPriceNum(product.getPriceAmountMicros()/1000000.0f);

            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails(getProduct(productid))
                    .build();

            // The returned result is only logged; the actual purchase outcome arrives later
            // through onPurchasesUpdated.
            BillingResult result = billingClient.launchBillingFlow(act, params);
            DCNatives.dcLog("IAP","purchase: "+result.getDebugMessage()+" -"+result.getResponseCode()+
                    " currency "+iapproduct.getCurrency()+" price "+iapproduct.getPriceNum());
        }
    }

    /**
     * Returns an empty list until listProducts has received product details.
     */
    public List<String> listProductJsons() {
        List<String> listproducts = new ArrayList<String>();

        if (products != null) {
            for (SkuDetails product : products) {
                listproducts.add(singleJSON(product).toString());
            }
        }
        return listproducts;
    }

    /**
     * Implemented in native code; receives the success JSON built in consumeSku.
     */
    public native static void purchaseResult(String purchasejson);

    public native static void purchaseFailed(String productjson);


    /**
     * A null product id leaves out id and product, and a null purchase leaves out transaction;
     * onPurchasesUpdated passes both as null, so its errors carry only reason, status and os.
     */
    public JSONObject errorJSON(Purchase purchase, String productid, String reason){
        JSONObject error = new JSONObject();
        try {
            if(productid!=null) {
                error.put("id", productid);
                error.put("product", productid);
            }
            if(purchase!=null)
                error.put("transaction", purchase.getPurchaseToken());
            error.put("reason", reason);
            error.put("status", "FAILED");
            error.put("os","Android");
        } catch (Exception e) {
            DCNatives.dcLog("IAP","ERROR: "+DCNatives.exceptionToString(e));
            DCFirebase.logException(e);
        }

        return error;
    }

    public JSONObject singleJSON(SkuDetails product) {
        JSONObject returnproduct = new JSONObject();
        try {
            returnproduct.put("name", product.getTitle());
            returnproduct.put("id", product.getSku());
            // price is the store's formatted price text, while currency holds the currency code.
            returnproduct.put("price", product.getPrice());
            returnproduct.put("originalPrice", product.getOriginalPrice());
            returnproduct.put("currency", product.getPriceCurrencyCode());
            returnproduct.put("description", product.getDescription());
        } catch (Exception e) {
            DCNatives.dcLog("IAP","ERROR: "+DCNatives.exceptionToString(e));
            DCFirebase.logException(e);
        }
        return returnproduct;
    }

    /**
     * The purchase token appears under both token and transaction, and the sku under both id and
     * product; act must already be set by init.
     */
    public JSONObject purchaseToJSON(String sku, Purchase purchase){
        JSONObject returnpurchase = new JSONObject();
        try {
            returnpurchase.put("id", sku);
            returnpurchase.put("product", sku);
            returnpurchase.put("signature", purchase.getSignature());
            returnpurchase.put("orderid", purchase.getOrderId());
            returnpurchase.put("token", purchase.getPurchaseToken());
            returnpurchase.put("transaction", purchase.getPurchaseToken());
            returnpurchase.put("time", purchase.getPurchaseTime());
            returnpurchase.put("os","android");
            returnpurchase.put("app",act.getPackageName());
        } catch (Exception e) {
            DCNatives.dcLog("IAP", "ERROR: " + DCNatives.exceptionToString(e));
            DCFirebase.logException(e);
        }

        return returnpurchase;
    }

    /**
     * Pending and other unfinished purchases are only logged and skipped, so no callback fires for
     * them; a single purchase may list several products, each handled with the same token.
     */
    public void consumePurchase(Purchase purchase){
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            DCNatives.dcLog("IAP","Purchase "+purchase.getOrderId()+" not completed, state "+purchase.getPurchaseState());
            return;
        }
        for (String p: purchase.getProducts()) {
            consumeSku(p, purchase);
        }
    }

    /**
     * If the sku was never registered, pr is null, the isConsumable call throws, and the catch
     * only logs it, so neither native callback runs.
     */
    public void consumeSku(String sku, Purchase p){
        try {
            IAPProduct pr = productids.get(sku);
            JSONObject productret = new JSONObject();
            productret.put("code",0);
            productret.put("status","OK");
            productret.put("purchase", purchaseToJSON(sku,p));
            productret.put("consumable", pr.isConsumable());

            DCNatives.dcLog("IAP", "consume purchase with productret: "+productret.toString());
            // Consumables report success only after the consume call succeeds; non-consumables are
            // reported at once, with no acknowledge call made here.
            if(pr.isConsumable()){
                DCNatives.dcLog("IAP","CONSUMING "+sku);
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        DCNatives.dcLog("IAP","onConsumeResponse:"+purchaseToken+" - "+billingResult.getResponseCode()+" - "+billingResult.getDebugMessage());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            purchaseResult(productret.toString());
                            // Revenue uses the currency and price stored by purchase for this
                            // product.
                            Singular.revenue(pr.getCurrency(), pr.getPriceNum());
                        }else {
                            purchaseFailed(errorJSON(p, sku,"consume_failed").toString());
                        }
                    }
                };
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(p.getPurchaseToken())
                        .build();
                billingClient.consumeAsync(consumeParams, listener);
            }else {
                DCNatives.dcLog("IAP","Product "+sku+" is not consumable - acknowledging");
                // for now assume this is ok
                purchaseResult(productret.toString());
            }
        } catch (Exception e) {
            DCNatives.dcLog("IAP","ERROR: "+DCNatives.exceptionToString(e));
            DCFirebase.logException(e);
        }
    }

    /**
     * OK with a list consumes each purchase; a cancel and every other code, including OK with a
     * null list, send a failure without a product id.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        DCNatives.dcLog("IAP","onPurchasesUpdated "+billingResult.getResponseCode()+" - "+billingResult.getDebugMessage()+" for purchase length: "+(purchases!=null ? purchases.size() : "0"));
        try {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                DCNatives.dcLog("IAP","onPurchasesUpdated OK");
                for (Purchase purchase : purchases) {
                    consumePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                DCNatives.dcLog("IAP","onPurchasesUpdated USER_CANCELED");
                purchaseFailed(errorJSON(null,null,"user_cancelled").toString());
            } else {
                DCNatives.dcLog("IAP","onPurchasesUpdated OTHER ISSUE");
                purchaseFailed(errorJSON(null,null,"other_issue").toString());
            }
        } catch (Exception e) {
            DCNatives.dcLog("IAP","ERROR: "+DCNatives.exceptionToString(e));
            DCFirebase.logException(e);
        }
    }


    /**
     * Settles inapp purchases the store still reports as owned, such as ones not consumed in an
     * earlier session; the result code is ignored and a null list does nothing.
     */
    public void queryPurchases(){
        DCNatives.dcLog("IAP","querying purchases");

        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener (){
            public void onQueryPurchasesResponse (BillingResult billingResult, List<Purchase> purchases){
                if(purchases != null) {
                    DCNatives.dcLog("IAP", "purchases found: " + purchases.size());
                    for (Purchase purchase : purchases) {
                        consumePurchase(purchase);
                    }
                }
            }
        };

        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();

        billingClient.queryPurchasesAsync(
                queryParams,
                purchasesResponseListener
        );
    }

    /**
     * Asks for details of every registered id, so products must be added first; the purchase query
     * runs only after the details arrive, so consumption starts after products are known.
     */
    public void listProducts(){
        DCNatives.dcLog("IAP","listing products");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> idlist = new ArrayList<String>(productids.keySet());
        params.setSkusList(idlist).setType(BillingClient.SkuType.INAPP);
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                DCNatives.dcLog("IAP","onSkuDetailsResponse, products found "+(skuDetailsList==null?"none":skuDetailsList.size()));
                products = skuDetailsList;

                queryPurchases();

            }
        };
        billingClient.querySkuDetailsAsync(params.build(), listener);
    }

}
