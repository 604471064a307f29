package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library 1.x PurchasesUpdatedListener. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases);
}
