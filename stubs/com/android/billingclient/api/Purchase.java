package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Stand-in for the Play Billing library 1.x Purchase: reads its fields from the purchase JSON. */
public class Purchase {

    private final String mOriginalJson;
    private final String mSku;
    private final String mPurchaseToken;
    private final String mType;

    /**
     * Takes no signature and turns malformed JSON into an IllegalArgumentException, whereas the
     * library's constructor also takes the signature and throws the checked JSONException.
     */
    public Purchase(String originalJson) {
        try {
            JSONObject json = new JSONObject(originalJson);
            mSku = json.optString("productId");
            mPurchaseToken = json.optString("purchaseToken");
            mType = json.optString("type");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        mOriginalJson = originalJson;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /** Used by the stand-in BillingClient to answer queryPurchases per sku type. */
    String getType() {
        return mType;
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchasesList;

        public PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
