// Stand-in for Google Play Billing.
package com.android.billingclient.api;
import java.util.List;
/**
 * Lacks the BillingResult argument that Play Billing passes first.
 */
public interface SkuDetailsResponseListener { void onSkuDetailsResponse(List<SkuDetails> list); }
