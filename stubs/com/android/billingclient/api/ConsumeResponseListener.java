package com.android.billingclient.api;

/** Stand-in for the Play Billing library 1.x ConsumeResponseListener. */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
