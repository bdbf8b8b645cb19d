/*
 * Caches store product details and starts purchases. setIAPList sends the comma-separated ids to
 * the billing client, whose answer fills skuDetails; getIAPPrice and buyItem read only that cache.
 * Finished purchases come back through onPurchasesUpdated and go to StaticHelper one at a time as
 * their JSON.
 */
package com.norrotia;

import com.android.billingclient.api.*;

import java.util.*;

public class GoogleBillingHelper implements PurchasesUpdatedListener, SkuDetailsResponseListener {

    private static final GoogleBillingHelper instance = new GoogleBillingHelper();

    private final HashMap<String, SkuDetails> skuDetails = new HashMap<>();
    private final BillingClient billingClient = new BillingClient(this);

    public static GoogleBillingHelper getInstance() {
        return instance;
    }

    public void setIAPList(String list) {
        billingClient.querySkuDetailsAsync(Arrays.asList(list.split(",")), this);
    }

    public void onSkuDetailsResponse(List<SkuDetails> list) {
        for(SkuDetails d : list) {
            skuDetails.put(d.getSku(), d);
        }
    }

    public String getIAPPrice(String id) {
        // An id the store did not return, or one asked for before the answer arrives, gives a null
        // price, and buyItem then does nothing.
        SkuDetails d = skuDetails.get(id);
        return d == null ? null : d.getPrice();
    }

    public void buyItem(String id) {
        SkuDetails d = skuDetails.get(id);
        if(d != null) {
            billingClient.launchBillingFlow(Js.getCtx(), d);
        }
    }

    public void onPurchasesUpdated(List<Purchase> purchases) {
        for(Purchase p : purchases) {
            StaticHelper.onPurchaseSucceed(p.getOriginalJson());
        }
    }
}
