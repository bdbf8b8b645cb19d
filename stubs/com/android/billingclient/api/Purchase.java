// Stand-in for Google Play Billing.
package com.android.billingclient.api;
public class Purchase {
    private final String json;
    Purchase(String json) { this.json = json; }
    public String getOriginalJson() { return json; }
}
