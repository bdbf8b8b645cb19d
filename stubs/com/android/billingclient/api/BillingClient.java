// Stand-in for Google Play Billing: the store's side fills the catalogue (id to price); it answers
// unpaid, with no callback. Only tests set paid.
package com.android.billingclient.api;
import android.app.Activity;
import java.util.*;
public class BillingClient {
    public static final HashMap<String, String> catalogue = new HashMap<>();
    public static boolean paid;
    private final PurchasesUpdatedListener listener;
    public BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }
    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for(String sku : skus) if(catalogue.containsKey(sku)) list.add(new SkuDetails(sku, catalogue.get(sku)));
        listener.onSkuDetailsResponse(list);
    }
    /**
     * Shows nothing and calls back only when paid; Play Billing opens its purchase screen.
     */
    public void launchBillingFlow(Activity activity, SkuDetails sku) {
        if(paid) listener.onPurchasesUpdated(Collections.singletonList(new Purchase("{\"productId\":\"" + sku.getSku() + "\"}")));
    }
}
